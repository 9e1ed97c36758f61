package com.rc.bugprover.bean;

/**
 * The stack text of one thread, from the live VM or from an ANR trace file.
 */
public class ThreadTrace {
    private final String id;
    private final String name;
    private final String trace;

    public ThreadTrace(String id, String name, String trace) {
        this.id = id;
        this.name = name;
        this.trace = trace;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getTrace() { return trace; }
}
