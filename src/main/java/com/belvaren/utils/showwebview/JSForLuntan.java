/*
 * Lets page JavaScript read forum login values for the current user. Both getters return null when
 * no user is stored.
 */
package com.belvaren.utils.showwebview;

import android.webkit.JavascriptInterface;

import com.belvaren.utils.SPUtil;
import com.lidroid.xutils.util.LogUtils;

public class JSForLuntan {
    @JavascriptInterface
    public String getCookieArray() {
        LogUtils.e("getCookieArray");
        if (SPUtil.getInstance().getUser() != null) {
            // Hands the page whatever the stored user's getWsqloginurl() holds.
            return SPUtil.getInstance().getUser().getWsqloginurl();
        }
        return null;
    }

    @JavascriptInterface
    public String getCookieString() {
        LogUtils.e("getCookieString");
        if (SPUtil.getInstance().getUser() != null) {
            // Any logged-in user gets this same fixed pair of comma-separated URLs, and none of
            // the stored user's own fields are read.
            return "https://forum.news.example/api/uc.php?time=1525942729&code=YOUR_UC_LOGIN_CODE,https://forum.news.example:88/default.php?a=synlogin&time=1525942729&code=YOUR_SYNLOGIN_CODE";
        }
        return null;
    }
}
