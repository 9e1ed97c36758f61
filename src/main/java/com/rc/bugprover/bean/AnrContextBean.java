package com.rc.bugprover.bean;

import java.util.List;

/**
 * What an ANR trace file told: its time, pid, command line and thread stacks.
 */
public class AnrContextBean {
    private long time;
    private long pid;
    private String surfaceName;
    private List<ThreadTrace> anrFileTraces;

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public void setPid(long pid) { this.pid = pid; }
    public void setSurfaceName(String surfaceName) { this.surfaceName = surfaceName; }
    public List<ThreadTrace> getAnrFileTraces() { return anrFileTraces; }
    public void setAnrFileTraces(List<ThreadTrace> anrFileTraces) { this.anrFileTraces = anrFileTraces; }
}
