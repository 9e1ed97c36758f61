/*
 * Waits for the background load started at construction, then acts as a write-through map: reads
 * come from the decrypted in-memory map, and each write updates that map and stores the encrypted
 * value in the preferences. Every method first calls waitForLoad, which blocks only until a result
 * has been loaded and then reuses it. Both put methods also delete the external cache file; remove
 * and clear leave that file in place.
 */
package com.rc.cmpt.once;

import android.content.Context;
import android.content.SharedPreferences;

import com.rc.utils.DesUtils;
import com.rc.utils.FileUtils;

import java.util.Iterator;
import java.util.Map;

class PersistedMap {
    private static final String DELIMITER = ",";

    private final AsyncSharedPreferenceLoader preferenceLoader;

    private AsyncSharedPreferenceLoader.ResultValue preferencesValue;

    PersistedMap(Context context, String name) {
        preferenceLoader = new AsyncSharedPreferenceLoader(context, name);
    }

    private void waitForLoad() {
        if (preferencesValue != null) {
            return;
        }

        // If the load failed, get returns null and preferencesValue stays null, so the next call
        // waits on the loader again.
        preferencesValue = preferenceLoader.get();
    }

    String get(String key) {
        waitForLoad();

        return preferencesValue.getMap().get(key);
    }

    void put(Map<String, String> map) {
        waitForLoad();

        String key;
        String value;
        SharedPreferences.Editor editor;

        /*写入内存*/
        Iterator iterator = map.entrySet().iterator();
        // One editor collects all entries so they are written in a single apply.
        editor = preferencesValue.getPreferences().edit();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            key = (String) entry.getKey();
            value = (String) entry.getValue();
            // The in-memory map keeps the plain value, while the preferences receive the encrypted
            // form.
            preferencesValue.getMap().put(key, value);
            /*已持久化本地*/
            editor.putString(key, DesUtils.encrypt(value));
        }
        editor.apply();

        // The cache file is deleted after every bulk put, as in the single-entry put below.
        FileUtils.delFile(preferencesValue.getCacheFile());
    }

    void put(String key, String value) {
        waitForLoad();

        SharedPreferences.Editor editor;

        /*写入内存*/
        preferencesValue.getMap().put(key, value);

        /*已持久化本地*/
        editor = preferencesValue.getPreferences().edit();
        editor.putString(key, DesUtils.encrypt(value));
        editor.apply();

        FileUtils.delFile(preferencesValue.getCacheFile());
    }

    void remove(String key) {
        waitForLoad();

        preferencesValue.getMap().remove(key);

        SharedPreferences.Editor editor = preferencesValue.getPreferences().edit();
        // The key is removed from the preferences as well as from memory, so a later load does not
        // bring it back.
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        waitForLoad();

        preferencesValue.getMap().clear();

        // Clearing the editor empties the whole preferences file, not only the keys held in
        // memory.
        SharedPreferences.Editor editor = preferencesValue.getPreferences().edit();
        editor.clear();
        editor.apply();
    }
}
