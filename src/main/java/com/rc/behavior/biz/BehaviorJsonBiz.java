/*
 * Turns the chains held by a BaseBean's BehaviorBean into one JSON object with one array per
 * chain. generateBehavior reads each pipeline with readChain and writes one record per node: task
 * id, chain id as actionid, node id and name, index, formatted start and end times, and merge
 * count. It expects setChain to have been called first, as BehaviorModule's runnable does before
 * sending.
 */
package com.rc.behavior.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.behavior.BehaviorPipeline;
import com.rc.behavior.bean.BehaviorBean;
import com.rc.behavior.bean.BehaviorNode;
import com.rc.cmpt.rules.Value;
import com.rc.utils.DateUtils;
import com.rc.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorJsonBiz extends BaseBiz {
    public BehaviorJsonBiz(Context context) {
        super(context);
    }

    /**
     * 生成行为数据的Json格式
     */
    public JSONObject generateBehavior(BaseBean baseBean) throws JSONException {
        JSONObject behaviroObj = new JSONObject();
        BehaviorBean behaviorBean = baseBean.getBehaviorBean();
        boolean allowNull = false;
        // Only the exact string "1" turns on allowNull. It applies just to putting each chain's
        // array; every field inside a node is put with true.
        if (baseBean.getDataBean().getDtAllowNull().equals("1")) {
            allowNull = true;
        }
        List<BehaviorPipeline> chain = behaviorBean.getChain();
        for (int i = 0; i < chain.size(); i++) {
            JSONArray behaviorArr = new JSONArray();
            BehaviorPipeline behaviorPipeline = chain.get(i);
            List<Value> chainLst = behaviorPipeline.readChain();
            for (int j = 0; j < chainLst.size(); j++) {
                BehaviorNode node = (BehaviorNode) chainLst.get(j);
                JSONObject obj = new JSONObject();
                JsonUtils.put2Json(obj, "taskid",
                        behaviorPipeline.getTaskId(), true);
                JsonUtils.put2Json(obj, "actionid", node.getChainId(),
                        true);
                JsonUtils.put2Json(obj, "eventid", node.getNodeId(),
                        true);
                JsonUtils.put2Json(obj, "eventname", node.getNodeName(),
                        true);
                // A node's own index wins when it is positive; otherwise its 1-based place in the
                // chain is used, e.g. the third node with index 0 gets "3".
                JsonUtils.put2Json(
                        obj,
                        "index",
                        String.valueOf(node.getIndex() > 0 ? node.getIndex()
                                : j + 1), true);
                JsonUtils.put2Json(obj, "starttime",
                        DateUtils.format(node.getStartTime()), true);
                JsonUtils.put2Json(obj, "endtime",
                        DateUtils.format(node.getEndTime()), true);
                // count is stored as a JSON number through obj.put, while index was turned into a
                // string first.
                obj.put("count", node.getCount());
                behaviorArr.put(obj);
            }
            // The result maps each chain's task id, set by BehaviorBiz.getSendChain, to the array
            // of its nodes in chain order.
            JsonUtils.put2Json(behaviroObj, behaviorPipeline.getTaskId(),
                    behaviorArr, allowNull);
        }
        return behaviroObj;
    }
}
