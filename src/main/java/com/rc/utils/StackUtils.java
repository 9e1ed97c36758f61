/*
 * Builds a text stack trace for a chosen live thread, one "class.method(file:line)" line per
 * frame, and logs it under the "rc-crash" tag. The no-argument and name-based entry points first
 * pick a target thread with checkThread, which scans Thread.getAllStackTraces and falls back to
 * the main thread. They then hand that thread to getStackTrace(Thread). When neither a suitable
 * thread nor a main thread is found, checkThread throws a RuntimeException that these callers pass
 * on.
 */
package com.rc.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StackUtils {
    private static String tag = "rc-crash";
    public static String getStackTrace() {
        // 打印堆栈信息
        Logger.d(tag, "call getStackTrace.");

        // The calling thread is not traced itself; checkThread swaps it for the thread with the
        // next lower id, or for main.
        Thread thread = Thread.currentThread();
        thread = checkThread(thread);

        Logger.d(tag, LocaleUtils.format("get thread-obj {%s ,%d}", thread.getName(), thread.getId()));

        return getStackTrace(thread);
    }

    public static String getStackTrace(String thread_name) {
        // 打印堆栈信息
        Logger.d(tag, "call getStackTrace.");

        Thread thread = checkThread(thread_name);

        Logger.d(tag, LocaleUtils.format("get thread-obj {%s ,%d}", thread.getName(), thread.getId()));

        return getStackTrace(thread);
    }

    /**
     * Frames come from the given thread's own getStackTrace, so a thread other than the caller is
     * sampled at whatever point it has reached.
     */
    public static String getStackTrace(Thread threadObj) {
        Logger.d(tag, LocaleUtils.format("{{%s:{name:%s,id:%d}},{%s:{name:%s,id:%d}}}",
                "Thread.currentThread",
                Thread.currentThread().getName(),
                Thread.currentThread().getId(),
                "thread-obj",
                threadObj.getName(),
                threadObj.getId()
                ));

        StackTraceElement[] traces;

        traces = threadObj.getStackTrace();

        StringBuffer buffer = new StringBuffer();
        for (StackTraceElement stack : traces) {
            String className = stack.getClassName();
            String methodName = stack.getMethodName();

            buffer.append(className);
            buffer.append(".");
            buffer.append(methodName);
            buffer.append("(");
            // A frame with no source file prints "null", and the line number is negative for
            // frames without line info, such as native methods.
            buffer.append(stack.getFileName());
            buffer.append(":");
            buffer.append(stack.getLineNumber());
            buffer.append(")");
            buffer.append("\n");
        }
        Logger.d(tag, buffer.toString());

        return buffer.toString();
    }

    /**
     * Returns the first live thread whose name matches exactly. Thread names need not be unique,
     * so when several match, the winner depends on map iteration order. Without a match, the
     * thread named "main" is returned.
     */
    private static Thread checkThread(String thread_name){
        Thread main_thread = null;

        Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
        Set<Thread> sets = stacks.keySet();
        Iterator<Thread> iter = sets.iterator();
        while(iter.hasNext()){
            Thread thread = iter.next();

            if(thread.getName().equals(thread_name)){
                return thread;
            }
            if(thread.getName().equals("main")){
                main_thread = thread;
            }
        }

        if(main_thread == null){
            throw new RuntimeException("ThreadId does not exist.");
        }else{
            return  main_thread;
        }

    }

    /**
     * Looks for the live thread whose id is exactly one less than the given thread's and whose
     * name starts with "Thread-". For a thread with id 12, it returns thread 11 only if that one
     * is named like "Thread-3". Ids are unique, so at most one thread can match.
     */
    public static Thread checkThread(Thread thread){
        long id = thread.getId();
        String name = thread.getName();
        Logger.i(tag, LocaleUtils.format("check [%s,%d]", name , id));

        // 查找 id 比当前线程小 1 的 Thread- 线程，找不到时退回 main 线程
        Thread main_thread = null;

        Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
        Set<Thread> sets = stacks.keySet();
        Iterator<Thread> iter = sets.iterator();
        while(iter.hasNext()){
            Thread liveThread = iter.next();

            if(liveThread.getId() == id - 1){
                if(liveThread.getName().startsWith("Thread-")){
                    return liveThread;
                }
            }
            // When the given id is 1, the fallback is the thread with id 1 (the main thread).
            if(id == 1 ? liveThread.getId() == 1 : liveThread.getName().equals("main")){
                main_thread = liveThread;
            }
        }

        if(main_thread == null){
            throw new RuntimeException("ThreadId does not exist.");
        }else{
            return  main_thread;
        }
    }

    /**
     * Only logs each live thread's name and id; it collects no frames and returns nothing.
     */
    public static void getAllStackTraces()
    {
        Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
        Set<Thread> sets = stacks.keySet();
        Iterator<Thread> iter = sets.iterator();
        while(iter.hasNext()){
            Thread thread = iter.next();
            Logger.d(tag, thread.getName() + " " + thread.getId());
        }
    }
}
