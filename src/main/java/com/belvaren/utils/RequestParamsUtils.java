package com.belvaren.utils;

import com.belvaren.ui.App;
import com.lidroid.xutils.http.RequestParams;

/**
 * Request parameters with the fields every API call carries: the platform and the app version.
 */
public class RequestParamsUtils {

    /** Parameters of the user and statistics calls; getParamsSize() of them come first. */
    public static RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("version", App.getInstance().getVersionName());
        return params;
    }

    /** Number of common parameters getParams() puts first (the signature skips them). */
    public static int getParamsSize() {
        return 2;
    }

    /** Parameters of the news and content calls. */
    public static RequestParams getParamsNew() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("appversion", App.getInstance().getVersionName());
        return params;
    }
}
