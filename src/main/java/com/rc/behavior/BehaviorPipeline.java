/*
 * Holds one behavior chain: a chain id, a creation time, a task id and a closed flag, on top of
 * the StandardPipeline values linked from first up to basic. Writes merge a node into an existing
 * node with the same node id, or pass it to addValve. Reads copy the nodes into a list. The read,
 * write and clear methods all synchronize on the pipeline, so a read never walks the links while a
 * write through writeChain is changing them.
 */
package com.rc.behavior;

import com.rc.behavior.bean.BehaviorNode;
import com.rc.cmpt.rules.StandardPipeline;
import com.rc.cmpt.rules.Value;

import java.util.ArrayList;
import java.util.List;

public class BehaviorPipeline extends StandardPipeline {
    private long time;
    private String taskId;
    private String chainId;
    private boolean closed;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * 遍历 valueChain，把数据添加到 List<Value> 内；
     */
    public synchronized List<Value> readChain() {
        List<Value> lst = new ArrayList<>(20);

        // The walk stops at basic, so basic itself is never part of the returned list.
        Value knode = first;

        while (knode != basic) {
            lst.add(knode);
            knode = knode.getNext();
        }

        return lst;

    }

    /**
     * 把 value 添加到valueChain中
     */
    public synchronized void writeChain(Value node) {

        Value knode = first;
        boolean isBreak = true;

        // Both casts assume that every value in the chain and the new node are BehaviorNodes; any
        // other Value type throws ClassCastException here.
        while (knode != basic) {
            BehaviorNode curBehaviorNode = (BehaviorNode) knode;
            BehaviorNode behaviorNode = (BehaviorNode) node;
            // Example: the chain holds A(count 1) and B, and A arrives again. A becomes count 2
            // and takes the new node's end time, and nothing is added. A new C goes to addValve
            // instead.
            if (curBehaviorNode.getNodeId().equals(
                    behaviorNode.getNodeId())) {
                isBreak = false;
                curBehaviorNode.setCount(curBehaviorNode.getCount() + 1);
                curBehaviorNode.setEndTime(behaviorNode.getEndTime());
                break;
            }
            knode = knode.getNext();
        }
        if (isBreak) {

            addValve(node);

        }

    }

    /**
     * 清除 valueChain，把 first 置为 null
     */
    public synchronized void clearChain() {
        first = null;
    }
}
