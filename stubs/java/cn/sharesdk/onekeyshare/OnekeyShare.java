// Stand-in for ShareSDK's OnekeyShare: shows no menu; keeps the share's fields, extra menu items and callback,
// and show() records it as the last share shown, so a run can read it back.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    public static OnekeyShare lastShown;
    public final HashMap<String, Object> fields = new HashMap<String, Object>();
    public final LinkedHashMap<String, View.OnClickListener> customerLogos = new LinkedHashMap<String, View.OnClickListener>();
    public PlatformActionListener callback;

    /**
     * The logo bitmap is dropped here, while OnekeyShare shows it as the extra item's icon. Items
     * are keyed by label, so a repeated label replaces the earlier listener.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLogos.put(label, listener);
    }

    public void setTheme(OnekeyShareTheme theme) {
        fields.put("theme", theme);
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String url) {
        fields.put("titleUrl", url);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImageUrl(String url) {
        fields.put("imageUrl", url);
    }

    public void setImagePath(String path) {
        fields.put("imagePath", path);
    }

    public void setImageData(Bitmap bitmap) {
        fields.put("imageData", bitmap);
    }

    public void setSilent(boolean silent) {
        fields.put("silent", silent);
    }

    public void setPlatform(String platform) {
        fields.put("platform", platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
        fields.put("disableSSO", true);
    }

    public void show(Context context) {
        lastShown = this;
    }
}
