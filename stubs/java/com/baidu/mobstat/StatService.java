// Stand-in for Baidu Mobstat's StatService: reports nothing; keeps whether statistics were started.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static boolean started;

    public static void start(Context context) {
        started = true;
    }
}
