package com.belvaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.UserBean;
import com.belvaren.ui.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The app's settings in one SharedPreferences file: the signed-in user, start-up data, the
 * read-aloud state, display and push settings.
 */
public class SPUtil {
    private static SPUtil instance;
    private final Context context;
    private final SharedPreferences sp;
    /** The one user instance callers change and hand back to setUser. */
    private UserBean user;

    private SPUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("belvaren", Context.MODE_PRIVATE);
        user = JSON.parseObject(sp.getString("user", null), UserBean.class);
    }

    /** The settings of the running application (a new one when the application was made anew). */
    public static synchronized SPUtil getInstance() {
        if (instance == null || instance.context != App.getInstance()) {
            instance = new SPUtil(App.getInstance());
        }
        return instance;
    }

    /** The signed-in user, or null when signed out. */
    public UserBean getUser() {
        return user;
    }

    /** Stores the user; null signs out. */
    public void setUser(UserBean user) {
        this.user = user;
        sp.edit().putString("user", user == null ? null : JSON.toJSONString(user)).apply();
    }

    /** True on the first call of each day, false on later calls that day. */
    public boolean getIsTodayFistStartApp() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        boolean first = !today.equals(sp.getString("startday", ""));
        sp.edit().putString("startday", today).apply();
        return first;
    }

    /** The welcome (splash ad) data of the last start. */
    public void setWelcome(JSONObject welcome) {
        sp.edit().putString("welcome", welcome == null ? null : welcome.toJSONString()).apply();
    }

    public JSONObject getWelcome() {
        return FjsonUtil.parseObject(sp.getString("welcome", null));
    }

    /** Title bar type: "0" is the plain white bar. */
    public void setTitleImg(String type) {
        sp.edit().putString("titleimg", type).apply();
    }

    public String getTitleImg() {
        return sp.getString("titleimg", "0");
    }

    public int getVersionCode() {
        return sp.getInt("versioncode", 0);
    }

    public void setVersionCode(int code) {
        sp.edit().putInt("versioncode", code).apply();
    }

    public void setSelectedCityId(String key, String tid) {
        sp.edit().putString("cityid_" + key, tid).apply();
    }

    public void setSelectedCityname(String key, String name) {
        sp.edit().putString("cityname_" + key, name).apply();
    }

    public void setSkipCheckNet(String skip) {
        sp.edit().putString("skipchecknet", skip).apply();
    }

    /** Read-aloud state: the item being read ("" when none). */
    public String getPlayNid() {
        return sp.getString("playnid", "");
    }

    public void setPlayNid(String nid) {
        sp.edit().putString("playnid", nid).apply();
    }

    public String getPlayTid() {
        return sp.getString("playtid", "");
    }

    public void setPlayTid(String tid) {
        sp.edit().putString("playtid", tid).apply();
    }

    public String getPlayPosition() {
        return sp.getString("playposition", "");
    }

    public void setPlayPosition(String position) {
        sp.edit().putString("playposition", position).apply();
    }

    public boolean getIsNight() {
        return sp.getBoolean("isnight", false);
    }

    public void setIsNight(boolean night) {
        sp.edit().putBoolean("isnight", night).apply();
    }

    /** Dims the activity's window at night; by day it follows the system brightness. */
    public void changeAppBrightness(Activity activity, boolean night) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = night ? 0.2f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    /** Text size of the news pages: 16, 19 (standard), 22 or 25. */
    public int getTextSize() {
        return sp.getInt("textsize", 19);
    }

    public void setTextSize(int size) {
        sp.edit().putInt("textsize", size).apply();
    }

    public boolean getPushChecked() {
        return sp.getBoolean("pushchecked", true);
    }

    public void setPushChecked(boolean checked) {
        sp.edit().putBoolean("pushchecked", checked).apply();
    }

    public void setOffTuiSong(boolean on) {
        sp.edit().putBoolean("tuisong", on).apply();
    }

    public void setQQData(boolean bound) {
        sp.edit().putBoolean("qqbind", bound).apply();
    }

    public void setSinaData(boolean bound) {
        sp.edit().putBoolean("sinabind", bound).apply();
    }

    public void setWechatData(boolean bound) {
        sp.edit().putBoolean("wechatbind", bound).apply();
    }

    /** A copy of the set stored under key (empty when none). */
    public HashSet<String> getReadedMessageSet(String key) {
        Set<String> set = sp.getStringSet(key, null);
        return set == null ? new HashSet<String>() : new HashSet<String>(set);
    }

    public void putReadedMessageSet(String key, HashSet<String> set) {
        sp.edit().putStringSet(key, new HashSet<String>(set)).apply();
    }
}
