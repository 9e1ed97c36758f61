package com.belvaren.ui;

import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: sets up the image loader, knows the cache folders and the main screen's menu.
 */
public class App extends Application {
    private static App instance;

    /** Set once the main screen has started. */
    public static boolean isStartApp;

    /** The main screen's tabs by menu code; a tab's fragment is tagged with its name. */
    public static final Map<Integer, Menu> menuList = new HashMap<Integer, Menu>();

    static {
        menuList.put(10000, new Menu("新闻"));
        menuList.put(10003, new Menu("视频"));
        menuList.put(10004, new Menu("报纸"));
        menuList.put(10011, new Menu("论坛"));
        menuList.put(10026, new Menu("政务"));
    }

    public static class Menu {
        private final String name;

        public Menu(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private boolean firstStartApp;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** True when this start is the app's first run (the default channels were chosen). */
    public void setFirstStartApp(boolean firstStartApp) {
        this.firstStartApp = firstStartApp;
    }

    /** Folder of the downloaded JSON lists. */
    public String getJsonFileCacheRootDir() {
        return dir("json");
    }

    /** Folder of the web pages' cache. */
    public String getAllDiskCacheDir() {
        return dir("web");
    }

    private String dir(String name) {
        File dir = new File(getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The file at path, with its parent folders made. */
    public static File getFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String getFileContext(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
