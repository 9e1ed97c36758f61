/*
 * Carries one crash report: the session's BaseBean, the type and time, the throwable text, a long
 * message, two JSON arrays of ANR stacks and a JSON object for the native stack. Every setter
 * returns the bean itself, so a report can be built in one chain, for example new
 * CrashDataBean(base).setType("java").setTime(t).setThrowable(s).
 */
package com.rc.bugprover.bean;

import com.rc.base.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One crash of type "java", "anr" or "native", as it is cached and reported.
 */
public class CrashDataBean {
    /**
     * Set only by the one-argument constructor and never replaced. The no-argument constructor
     * leaves it null, so callers of getBaseBean must allow for that.
     */
    private BaseBean baseBean;
    private String type;
    private String time;
    private String throwable;
    private String longMsg;
    private JSONArray anrJavaTraces;
    private JSONArray anrFileTraces;
    private JSONObject ndkTrace;

    public CrashDataBean() {
    }

    public CrashDataBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public BaseBean getBaseBean() { return baseBean; }
    public String getType() { return type; }
    public CrashDataBean setType(String type) { this.type = type; return this; }
    public String getTime() { return time; }
    public CrashDataBean setTime(String time) { this.time = time; return this; }
    public String getThrowable() { return throwable; }
    public CrashDataBean setThrowable(String throwable) { this.throwable = throwable; return this; }
    public String getLongMsg() { return longMsg; }
    public CrashDataBean setLongMsg(String longMsg) { this.longMsg = longMsg; return this; }
    public JSONArray getAnrJavaTraces() { return anrJavaTraces; }
    public CrashDataBean setAnrJavaTraces(JSONArray t) { this.anrJavaTraces = t; return this; }
    public JSONArray getAnrFileTraces() { return anrFileTraces; }
    public CrashDataBean setAnrFileTraces(JSONArray t) { this.anrFileTraces = t; return this; }
    public JSONObject getNdkTrace() { return ndkTrace; }
    public CrashDataBean setNdkTrace(JSONObject ndkTrace) { this.ndkTrace = ndkTrace; return this; }
}
