// Stand-in for MobTech's MobSDK: keeps the context it was started with.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Context context;

    public static void init(Context c) {
        context = c;
    }
}
