// Stand-in for Xiaomi's MiPushClient: never registered with a push server here, so it has no id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static String getRegId(Context context) {
        return null;
    }
}
