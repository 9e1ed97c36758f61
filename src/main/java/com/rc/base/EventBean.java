package com.rc.base;

/**
 * A behaviour event handed in by the app: the chain (flow) it belongs to and the event's id and name.
 */
public class EventBean {
    private String chainId;
    private String nodeId;
    private String nodeName;

    public EventBean(String chainId, String nodeId, String nodeName) {
        this.chainId = chainId;
        this.nodeId = nodeId;
        this.nodeName = nodeName;
    }

    public String getChainId() {
        return chainId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }
}
