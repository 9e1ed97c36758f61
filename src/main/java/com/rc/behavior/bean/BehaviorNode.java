/*
 * Holds one chain event's chain id, event id and name, start and end times and a count. It extends
 * ValueBase so it can be linked in as a pipeline step.
 */
package com.rc.behavior.bean;

import com.rc.cmpt.rules.ValueBase;

/**
 * One recorded event of a behaviour chain; chained by BehaviorPipeline and never invoked.
 */
public class BehaviorNode extends ValueBase {
    private String chainId;
    private String nodeId;
    private String nodeName;
    private long startTime;
    private long endTime;
    private int count;
    private int index;

    public BehaviorNode() {
        // ValueBase takes one constructor argument. null is passed because the node is filled
        // through its setters after creation.
        super(null);
    }

    /**
     * The node is data only; running it does nothing.
     */
    @Override
    public void invokeModule(Object bean) {
    }

    public String getChainId() { return chainId; }
    public void setChainId(String chainId) { this.chainId = chainId; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public String getNodeName() { return nodeName; }
    public void setNodeName(String nodeName) { this.nodeName = nodeName; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getIndex() { return index; }
}
