/*
 * On each intent, empties the image loader's memory and disk caches, then deletes everything under
 * the JSON cache folder, and only after that posts CacheClearedEvent. Because of this order,
 * subscribers never get the event while files are still being removed.
 */
package com.belvaren.services;

import android.app.IntentService;
import android.content.Intent;

import com.belvaren.modle.event.CacheClearedEvent;
import com.belvaren.ui.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Clears the image cache and the downloaded JSON lists, then posts CacheClearedEvent.
 */
public class ClearCacheService extends IntentService {

    public ClearCacheService() {
        super("ClearCacheService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The memory cache is cleared first, so no bitmap held in memory stays in use after its
        // disk copy is gone.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        deleteContents(new File(App.getInstance().getJsonFileCacheRootDir()));
        // IntentService runs this on its worker thread, so the event is posted from that thread.
        EventBus.getDefault().post(new CacheClearedEvent());
    }

    /**
     * Deletes depth-first: each subfolder is emptied before its own delete, because File.delete
     * fails on a non-empty folder. The root folder itself is kept; only its contents go.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a folder or cannot be read. In that case the
        // method returns without doing anything.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
