/*
 * Loads a named, encrypted key-value store off the main thread and returns it as decrypted data.
 * The constructor starts an AsyncTask that requests external-storage permission and opens a
 * private SharedPreferences named after the given name. The task decrypts every stored string into
 * a plain map and records an external-storage file path built from the package name and the same
 * name. get blocks until the task finishes and returns the map, the preferences and the path
 * together in a ResultValue. The two flush methods encrypt values and write them back, either to
 * the preferences or to a file.
 */
package com.rc.cmpt.once;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.rc.utils.DesUtils;
import com.rc.utils.FileUtils;
import com.rc.utils.Logger;
import com.rc.utils.PermissionUtils;
import com.rc.utils.TransformUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class AsyncSharedPreferenceLoader {
    /**
     * The task is created when the field is initialised but runs only from the constructor, and an
     * AsyncTask can execute only once, so each loader loads exactly once.
     */
    private final AsyncTask<String, Void, ResultValue> asyncTask = new AsyncTask<String, Void, ResultValue>() {
        @Override
        protected ResultValue doInBackground(String... params) {
            PermissionUtils.tryApplyPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ResultValue result = new ResultValue();

            // For name RCInfo, the preferences file is PersistedMapRCInfo and the cache path is
            // the external storage root plus the package name with RCInfo appended.
            String preferencesName = "PersistedMap".concat(params[0]);
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName().concat(params[0]);
            result.setCacheFile(fileName);

            SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            result.setPreferences(preferences);
            /*map传值*/
            Map<String, String> map = readSharedPreferences(preferences);
            result.setMap(map);

            return result;
        }

        private Map<String, String> readSharedPreferences(SharedPreferences preferences) {
            Map<String, String> map = new HashMap<>();

            try {
                /*解密*/
                Map<String, ?> result = preferences.getAll();
                // Every value is read as a string; a non-string entry makes getString throw
                // ClassCastException, which is caught below, and the map keeps only the entries
                // read before it.
                for (String key : result.keySet()) {
                    String value = preferences.getString(key, "");
                    // Stored values are encrypted, so each one is decrypted before it goes into
                    // the map.
                    value = DesUtils.decrypt(value);
                    map.put(key, value);
                }
            }catch (Exception e){
                Logger.e("AsyncSharedPreferenceLoader.readSharedPreferences:%s",e.getMessage());
            }

            return map;
        }

        private Map<String, String> readFile(String fileName) {
            Map<String, String> map = new HashMap<>();

            try{
                // The whole file is decrypted first and parsed into a map, then each value is
                // decrypted again, matching the two layers that flushFile writes.
                String cacheData = FileUtils.readFile(fileName).trim();
                String decryptedData = DesUtils.decrypt(cacheData);
                Map<String, String> fileMap = TransformUtils.transStringToMap(decryptedData);

                for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                    String value = entry.getValue();
                    value = DesUtils.decrypt(value);
                    map.put(entry.getKey(), value);
                }
            }catch (Exception e){
                Logger.e("AsyncSharedPreferenceLoader.readFile:%s",e.getMessage());
            }

            return map;
        }
    };
    /**
     * 应用环境
     */
    private final Context context;

    /**
     * The context is assigned before execute so that the background task can see it when it runs.
     */
    AsyncSharedPreferenceLoader(Context context, String name) {
        this.context = context;
        asyncTask.execute(name);
    }

    ResultValue get() {
        ResultValue resultValue = null;
        try {
            // Blocks the calling thread until doInBackground returns; if the wait is interrupted
            // or the task fails, null is returned.
            resultValue = asyncTask.get();
        } catch (Exception e) {
            Logger.e("PersistedMap.get:%s", e.getMessage());
        }

        return resultValue;
    }

    public void flushFile(String fileName, Map<String, String> map) {
        try {
            /*加密*/
            Map<String, String> encryptMap = new HashMap<>();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                String value = entry.getValue();
                // Each value is encrypted on its own, and then the serialized map is encrypted
                // again as a whole.
                value = DesUtils.encrypt(value);
                encryptMap.put(entry.getKey(), value);
            }

            String mapData = TransformUtils.transMapToString(encryptMap);
            mapData = DesUtils.encrypt(mapData);

            FileUtils.writeFile(mapData, fileName);
        } catch (Exception e) {
            Logger.e("PersistedMap.flushFile:%s", e.getMessage());
        }
    }

    public void flushSharedPreferences(SharedPreferences preferences, Map<String, String> map) {
        /*数据刷新到缓存*/
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            /*加密*/
            editor.putString(entry.getKey(), DesUtils.encrypt(entry.getValue()));
        }
        // apply writes asynchronously, so this method returns before the data reaches disk.
        editor.apply();
    }

    /**
     * Carries the background load's result to PersistedMap: the decrypted map is the in-memory
     * working copy, and the preferences are where changes are persisted.
     */
    static class ResultValue {
        /**
         * 解密后的数据
         */
        private Map<String, String> map;

        /**
         * 加密文件路径
         */
        private String cacheFile;

        /**
         * 加密缓存
         */
        private SharedPreferences preferences;

        public String getCacheFile() {
            return cacheFile;
        }

        public void setCacheFile(String cacheFile) {
            this.cacheFile = cacheFile;
        }

        public SharedPreferences getPreferences() {
            return preferences;
        }

        public void setPreferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public Map<String, String> getMap() {
            return map;
        }

        public void setMap(Map<String, String> map) {
            this.map = map;
        }
    }
}
