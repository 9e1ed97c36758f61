package com.rc.base;

import android.content.Context;

/**
 * Base of the SDK's business helpers: holds the context they work in (may be null).
 */
public class BaseBiz {
    private Context context;

    public BaseBiz(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
