/*
 * Keeps the behavior chains of the process in one shared map keyed by chain id and fills them from
 * events. startChain creates a chain, addChain adds to a chain that already exists, and endChain
 * writes a last node and closes the chain. Events for unknown or closed chains are dropped.
 * BehaviorModule's scheduled runnable calls getSendChain, which takes the closed chains out of the
 * map and gives each one a task id, so no closed chain is returned twice. The public methods
 * synchronize on the single instance.
 */
package com.rc.behavior.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.EventBean;
import com.rc.behavior.BehaviorPipeline;
import com.rc.behavior.bean.BehaviorNode;
import com.rc.cmpt.rules.Value;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BehaviorBiz extends BaseBiz {
    private Map<String, BehaviorPipeline> chainMap;

    /**
     * Lazily creates the one instance with a null context; the check sits inside the class lock,
     * so concurrent first calls still build only one.
     */
    public static BehaviorBiz getInstance() {
        synchronized (BehaviorBiz.class) {
            if (behaviorBiz == null) {
                behaviorBiz = new BehaviorBiz(null);
            }
        }
        return behaviorBiz;
    }

    private static BehaviorBiz behaviorBiz;

    private BehaviorBiz(Context context) {
        super(context);
        if (chainMap == null) {
            // Hashtable makes each single get, put and remove synchronized; getSendChain also locks
            // the instance while it iterates.
            chainMap = new Hashtable<>();
        }
    }

    /**
     * Each event becomes a fresh node with count 1 and start and end set to now. When
     * BehaviorPipeline.writeChain merges it into an existing node, only its end time is kept.
     */
    private BehaviorNode transformNode(EventBean node) {
        BehaviorNode behaviorNode = new BehaviorNode();
        behaviorNode.setChainId(node.getChainId());
        behaviorNode.setNodeId(node.getNodeId());
        behaviorNode.setNodeName(node.getNodeName());
        // 创建时给起始时间赋值，有新点击事件的时候再更新结束时间
        behaviorNode.setStartTime(System.currentTimeMillis());
        behaviorNode.setEndTime(behaviorNode.getStartTime());
        behaviorNode.setCount(1);
        return behaviorNode;
    }

    /**
     * Chains are created only here. A repeated start for a closed chain that is still in the map
     * leaves it closed and drops the node.
     */
    public synchronized void startChain(EventBean node) {
        BehaviorNode behaviorNode = transformNode(node);
        BehaviorPipeline behaviorChain = null;
        behaviorChain = chainMap.get(behaviorNode.getChainId());
        if (behaviorChain == null) {
            behaviorChain = new BehaviorPipeline();
            behaviorChain.setClosed(false);
            behaviorChain.setChainId(behaviorNode.getChainId());
            behaviorChain.setTime(System.currentTimeMillis());
            chainMap.put(behaviorNode.getChainId(), behaviorChain);
        }
        writeChain(behaviorNode);
    }

    public synchronized void endChain(EventBean node) {
        BehaviorNode behaviorNode = transformNode(node);
        BehaviorPipeline behaviorChain = null;
        behaviorChain = chainMap.get(behaviorNode.getChainId());
        // The last node is written before the chain is closed, because writeChain ignores closed
        // chains; swapping the two steps would lose it.
        if (behaviorChain != null) {
            writeChain(behaviorNode);
            behaviorChain.setClosed(true);
        }
    }

    /**
     * Unlike startChain, this never creates a chain, so events for a chain id that has not been
     * started are silently dropped.
     */
    public synchronized void addChain(EventBean node) {
        BehaviorNode behaviorNode = transformNode(node);
        writeChain(behaviorNode);
    }

    private void writeChain(Value node) {
        if (node instanceof BehaviorNode) {
            BehaviorPipeline behaviorChain = null;
            BehaviorNode behaviorNode = (BehaviorNode) node;
            behaviorChain = chainMap.get(behaviorNode.getChainId());
            if (behaviorChain != null && !behaviorChain.isClosed()) {
                behaviorChain.writeChain(node);
            }
        }
    }

    /**
     * With no closed chains this returns an empty list, and BehaviorModule then skips the send.
     */
    public synchronized List<BehaviorPipeline> getSendChain(BaseBean baseBean) {
        List<BehaviorPipeline> lst = new ArrayList<BehaviorPipeline>();
        Map.Entry<String, BehaviorPipeline> entry;
        for (Iterator<Map.Entry<String, BehaviorPipeline>> iter = chainMap
                .entrySet().iterator(); iter.hasNext(); ) {
            entry = iter.next();
            BehaviorPipeline behaviorChain = entry.getValue();
            if (behaviorChain.isClosed()) {
                // The task id is the sdk id followed by the chain's creation time in milliseconds,
                // e.g. sdk id "ab" and time 1234 give "ab1234".
                behaviorChain.setTaskId(String.format("%s%d",
                        baseBean.getInfosBean().getDeviceHardWareBean()
                                .getSdkId(), behaviorChain.getTime()));
                lst.add(behaviorChain);
            }
        }

        // Removal happens in a second loop because removing through the map while its entry-set
        // iterator is open would make the iterator fail. Both loops run under the instance lock,
        // so no start or end call can slip in between.
        for (int i = 0; i < lst.size(); i++) {
            BehaviorPipeline behaviorChain = lst.get(i);
            chainMap.remove(behaviorChain.getChainId());
        }
        return lst;
    }
}
