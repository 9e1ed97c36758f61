// Stand-in for Baidu Mobstat's StatService: reports nothing; keeps whether statistics were started
// and the events it was given ("id:label").
package com.baidu.mobstat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatService {
    public static boolean started;
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void start(Context context) {
        started = true;
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }
}
