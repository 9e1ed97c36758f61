/*
 * Plain holder for one cached crash record: a long id, a name, an int state, a long time and the
 * content text, each with a getter and setter.
 */
package com.rc.bugprover.bean;

/**
 * One row of the crash cache table t_cache.
 */
public class CachedLog {
    private long id;
    private String name;
    private int state;
    private long time;
    private String content;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
