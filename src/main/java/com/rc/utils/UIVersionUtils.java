/*
 * Detects which vendor Android skin a device runs and reports its version string. It reads keys
 * from the system build.prop file, falling back to android.os.SystemProperties via reflection.
 * BuildProperties loads the file fresh on each newInstance call. Each vendor class uses it for an
 * isX check on its keys and for a uiVersion lookup that returns "UNKNOWN" when the key is missing
 * or the file can't be read. getUIVersion tries MIUI, EMUI, Flyme and EUI in that order and
 * returns the first match's version, or null when none match.
 */
package com.rc.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class UIVersionUtils {
    /**
     * Read-only view over the properties loaded from build.prop. Most methods delegate directly to
     * the Properties map; only getProperty(name, defaultValue) consults live system properties.
     */
    public static class BuildProperties {
        private final Properties properties;

        /**
         * Throws IOException when the file under Environment.getRootDirectory() is missing or
         * unreadable. Callers treat that as "not this skin" or "UNKNOWN", and in that case the
         * system-property fallback is never reached.
         */
        private BuildProperties() throws IOException {
            properties = new Properties();
            // 读取系统 build.prop
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
        }

        public boolean containsKey(final Object key) {
            return properties.containsKey(key);
        }

        public boolean containsValue(final Object value) {
            return properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return properties.entrySet();
        }

        /**
         * Reads only the loaded file, unlike the two-argument overload below.
         */
        public String getProperty(final String name) {
            return properties.getProperty(name);
        }

        public String getProperty(final String name, final String defaultValue) {
            // Falls back to getprop only when the file lacks the key and defaultValue is null.
            // Every caller here passes null, so a key found either in the file or among system
            // properties counts as present.
            String ret = properties.getProperty(name, defaultValue);
            if (ret == null) {
                ret = getprop(name);
            }
            return ret;
        }

        public boolean isEmpty() {
            return properties.isEmpty();
        }

        public Enumeration<Object> keys() {
            return properties.keys();
        }

        public Set<Object> keySet() {
            return properties.keySet();
        }

        public int size() {
            return properties.size();
        }

        public Collection<Object> values() {
            return properties.values();
        }

        /**
         * Each call reads and parses the file again; nothing is cached, so one getUIVersion call
         * may read it several times.
         */
        public static BuildProperties newInstance() throws IOException {
            return new BuildProperties();
        }
    }

    public static class EMUIUtils {
        private static final String KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level";
        private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

        /**
         * Check if running with EMUI UI.
         *
         * @return true if running with EMUI UI, or false if not
         */
        public static boolean isEMUI() {
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                // Either the API-level key or the version key is enough. uiVersion reports only
                // the version key, so a device that has just the API-level key is detected as EMUI
                // yet reports "UNKNOWN".
                return prop.getProperty(KEY_EMUI_VERSION_CODE, null) != null || prop.getProperty(KEY_EMUI_VERSION, null) != null;
            } catch (final IOException e) {
                return false;
            }
        }

        public static String uiVersion() {
            String ret = null;
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                ret = prop.getProperty(KEY_EMUI_VERSION, null);
            } catch (final IOException e) {
            }
            if (ret == null) {
                ret = "UNKNOWN";
            }
            return ret;
        }
    }

    public static class EUIUtils {
        private static final String KEY_EUI_VERSION = "ro.letv.release.version";

        public static boolean isEUI() {
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                return prop.getProperty(KEY_EUI_VERSION, null) != null;
            } catch (final IOException e) {
                return false;
            }
        }

        public static String uiVersion() {
            String ret = null;
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                ret = prop.getProperty(KEY_EUI_VERSION, null);
            } catch (final IOException e) {
            }
            if (ret == null) {
                ret = "UNKNOWN";
            }
            return ret;
        }
    }

    public static class FlymeUtils {
        private static final String KEY_FLYMEUI_VERSION = "ro.build.description";

        public static boolean isFlyme() {
            try {
                // Invoke Build.hasSmartBar()
                final Method method = Build.class.getMethod("hasSmartBar");
                return method != null;
            } catch (final Exception e) {
                return false;
            }
        }

        public static String uiVersion() {
            String ret = null;
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                // Reads ro.build.description, the same key CommonUIUtils uses.
                ret = prop.getProperty(KEY_FLYMEUI_VERSION, null);
            } catch (final IOException e) {
            }
            if (ret == null) {
                ret = "UNKNOWN";
            }
            return ret;
        }
    }

    public static class MIUIUtils {
        private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
        private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

        /**
         * Check if running with MIUI UI.
         *
         * @return true if running with MIUI UI, or false if not
         */
        public static boolean isMIUI() {
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                // Any one of the three keys marks the device as MIUI, while the reported version
                // comes from the version-name key alone.
                return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            } catch (final IOException e) {
                return false;
            }
        }

        public static String uiVersion() {
            String ret = null;
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                ret = prop.getProperty(KEY_MIUI_VERSION_NAME, null);
            } catch (final IOException e) {
            }
            if (ret == null) {
                ret = "UNKNOWN";
            }
            return ret;
        }
    }

    public static class CommonUIUtils {
        private static final String KEY_CUI_VERSION = "ro.build.description";

        /**
         * Reports true whenever ro.build.description is present; getUIVersion does not consult
         * this class.
         */
        public static boolean isEUI() {
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                return prop.getProperty(KEY_CUI_VERSION, null) != null;
            } catch (final IOException e) {
                return false;
            }
        }

        public static String uiVersion() {
            String ret = null;
            try {
                final BuildProperties prop = BuildProperties.newInstance();
                ret = prop.getProperty(KEY_CUI_VERSION, null);
            } catch (final IOException e) {
            }
            if (ret == null) {
                ret = "UNKNOWN";
            }
            return ret;
        }
    }

    public static String getUIVersion() {
        String ui_version = null;
                // A device matching several checks reports the first, so MIUI wins over EMUI,
                // Flyme and EUI. ui_version stays null, not "UNKNOWN", when nothing matches.
                if (MIUIUtils.isMIUI()) {//MIUI
                    ui_version = MIUIUtils.uiVersion();//miui version
                } else if (EMUIUtils.isEMUI()) {//EMUI
                    ui_version = EMUIUtils.uiVersion();//get emui version
                } else if (FlymeUtils.isFlyme()) {//Flyme
                    ui_version = FlymeUtils.uiVersion();
                } else if (EUIUtils.isEUI()) {//EUI
                    ui_version = EUIUtils.uiVersion();
                }

        return ui_version;
    }

    public static String getprop(String value) {
        String Version = "";

        try {
            // Calls the hidden static SystemProperties.get(key, "") by reflection, with a null
            // receiver because the method is static.
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null; // get is static
            Method m = cl.getMethod("get", String.class, String.class);
            Object result = m.invoke(invoker, value, "");

            Version = (String) result;
        } catch (Exception e) {
        }

        // An empty property and any reflection failure both leave "" here and come back as null,
        // which is what the two-argument getProperty treats as absent.
        return Version.equals("") ? null : Version;
    }
}
