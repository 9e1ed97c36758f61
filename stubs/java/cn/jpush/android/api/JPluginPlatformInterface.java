// Stand-in for JPush's JPluginPlatformInterface (vendor push channel): keeps whether its activity is started.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {
    public boolean started;

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
        started = true;
    }

    public void onStop(Activity activity) {
        started = false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
