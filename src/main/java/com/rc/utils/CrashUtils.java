package com.rc.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashUtils {

    /** The throwable's stack trace as text, causes included. */
    public static String throwable(Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
