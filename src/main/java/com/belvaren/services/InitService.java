package com.belvaren.services;

import android.app.IntentService;
import android.content.Intent;

import com.belvaren.ui.App;
import com.belvaren.utils.DBHelper;

/**
 * Start-up work the welcome screen hands off (action "initService"): makes the cache folders and
 * opens the database, so that the first screens find them ready.
 */
public class InitService extends IntentService {

    public InitService() {
        super("InitService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"initService".equals(intent.getAction())) {
            return;
        }
        App.getInstance().getJsonFileCacheRootDir();
        App.getInstance().getAllDiskCacheDir();
        DBHelper.getInstance(this).getWritableDatabase();
    }
}
