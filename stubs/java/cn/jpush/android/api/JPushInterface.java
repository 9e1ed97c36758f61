// Stand-in for JPush's JPushInterface: no push server here; keeps the tags, alias, stop state and the opened
// notifications reported, and answers the tag/alias callbacks with success (0) on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static boolean debug, initialized, stopped;
    public static Set<String> tags;
    public static String alias;
    public static final List<String> openedReports = new ArrayList<String>();

    public static void setDebugMode(boolean d) {
        debug = d;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setTags(Context context, Set<String> t, TagAliasCallback callback) {
        tags = t;
        answer(callback);
    }

    public static void setAlias(Context context, String a, TagAliasCallback callback) {
        alias = a;
        answer(callback);
    }

    /**
     * The callback only runs once the main looper is idled, and it always gets code 0, whereas
     * JPush can answer with a nonzero error code.
     */
    private static void answer(final TagAliasCallback callback) {
        final String a = alias;
        final Set<String> t = tags;
        if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.gotResult(0, a, t);
            }
        });
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** Empty until a push server has given one; none does here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        openedReports.add(msgId);
    }
}
