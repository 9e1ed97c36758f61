/*
 * Runs the start-up splash. It first posts the welcome-ad request and stores the ad data. On
 * success it starts InitService, and on success or failure it shows AdFlashFragment and starts the
 * title-bar and channel requests. The channel reply replaces the stored channel table and, on the
 * first run, picks up to five default channels. loadMainUI is a gate that opens MainActivity only
 * from its second call, and getChannelJson supplies one call per request, so another call is
 * needed before the main screen opens. The App Indexing client is connected in onStart and
 * disconnected in onStop around a view action.
 */
package com.belvaren.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.services.InitService;
import com.belvaren.ui.App;
import com.belvaren.ui.fragments.welcome.AdFlashFragment;
import com.belvaren.ui.video.utils.HandlerTip;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.ChannelListDbTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mob.MobSDK;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

/**
 * 欢迎界面
 * 广告  向导图
 */
public class WelcomeActivity extends MBaseActivity {
    private long startTime;
    private FragmentManager fm;
    private boolean isFirstStartApp;//今天是否首次启动APP

    private SharedPreferences sp;

    /**
     * Counts calls to loadMainUI; the main screen opens only once this exceeds one.
     */
    private volatile int done;
    private boolean isJump = false;


    /**
     * Built in onCreate, connected in onStart and disconnected in onStop, so each start of the
     * activity pairs with one indexing view action.
     */
    private GoogleApiClient client;

    /**
     * Built in onCreate before any request is sent, so getChannelJson's callback can clear and
     * refill the channel table.
     */
    private ChannelListDbTask channelListDbTask;

    private String welcomeJsonPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_welcome);

        //ShareSDK初始化
        MobSDK.init(this);
        ShareSDK.removeCookieOnAuthorize(true);

        channelListDbTask = new ChannelListDbTask(activity);

        String regis = MiPushClient.getRegId(getApplicationContext());
        LogUtils.e("yong:" + regis);

        // Starts the start-up chain; the fragment and the other two requests all wait until this
        // request answers.
        GetWelcomePicJson();

        // App Indexing API 客户端
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Runs once the welcome request answers. fm and sp are set here: guideclick needs fm, and the
     * channel callback reads sp, which is assigned before getChannelJson is called.
     */
    private void initfragment() {
        fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        isFirstStartApp = spu.getIsTodayFistStartApp();//今天是否首次启动app
        sp = getSharedPreferences("share", MODE_PRIVATE);
        startTime = System.currentTimeMillis();
        welcomeJsonPath = App.getInstance().getJsonFileCacheRootDir();

        //获取标题栏背景类型
        GetTitlePicJson();

        //获取频道信息
        getChannelJson();

        tran.replace(R.id.welcome_frame, new AdFlashFragment());
        startTime = System.currentTimeMillis();
        // This runs from a network callback that may arrive after the activity has saved its
        // state, where commit() would throw.
        tran.commitAllowingStateLoss();

    }


    /**
     * 下载欢迎页json
     */
    private void GetWelcomePicJson() {
        // Stores the ad-cache data: the data object on code 200, an empty object on any other
        // code. Only a reply that arrives starts InitService; a network failure goes straight to
        // initfragment, and only while activity is still set.
        LogUtils.i("GetWelcomePicJson");
        RequestParams p = RequestParamsUtils.getParamsNew();
        p.addBodyParameter("siteid", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                        "https://api.newsportal.example/jhxtapi//api.php?s=/Version/getAdCache/siteid/1" + "?123",
                p, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getADPic-->" + responseInfo.result);
                        JSONObject object = FjsonUtil.parseObject(responseInfo.result);
                        if (null != object) {
                            if (200 == object.getIntValue("code")) {
                                JSONObject obj;
                                try {
                                    obj = object.getJSONObject("data");
                                    LogUtils.e("111111" + object.getJSONObject("data"));
                                } catch (Exception e) {
                                    // A data field that is not an object is stored as an empty
                                    // object, as for other codes, and start-up continues below.
                                    e.printStackTrace();
                                    obj = new JSONObject();
                                }
                                SPUtil.getInstance().setWelcome(obj);

                            } else {
                                SPUtil.getInstance().setWelcome(new JSONObject());
                            }
                        } else {
                            // An unparsable body leaves the stored welcome data unchanged, but
                            // start-up still continues below.
                            TUtils.toast("服务器错误");
                        }
                        //启动代码写这
                        Intent start = new Intent(activity, InitService.class);
                        // InitService is started before the fragment is placed.
                        start.setAction("initService");
                        startService(start);
                        initfragment();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("ADPic get error");
                        if (null != activity) {
                            initfragment();
                        }
                    }
                });
    }

    /**
     * 获取标题 栏背景类型
     */
    private void GetTitlePicJson() {
        // Saves the title-bar background type and falls back to the string "0" for a non-200 code,
        // an unparsable body, a network failure while activity is set, or an unusable data block.
        // For example, if data is missing, getJSONObject returns null, obj.getString throws
        // NullPointerException, and the catch stores "0".
        LogUtils.i("GetTitlePicJson");
        RequestParams p = RequestParamsUtils.getParamsNew();
        p.addBodyParameter("siteid", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "https://static.newsportal.example/futian/files/Public/json/source_android.json",
                null, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getADPic-->" + responseInfo.result);
                        JSONObject object = FjsonUtil.parseObject(responseInfo.result);
                        if (null != object) {
                            if (200 == object.getIntValue("code")) {
                                JSONObject obj;
                                try {
                                    obj = object.getJSONObject("data");
                                    LogUtils.e("111111" + object.getJSONObject("data"));
                                    SPUtil.getInstance().setTitleImg(obj.getString("type"));
                                } catch (Exception e) {
                                    SPUtil.getInstance().setTitleImg("0");
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                SPUtil.getInstance().setTitleImg("0");
                            }
                        } else {
                            SPUtil.getInstance().setTitleImg("0");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("ADPic get error");
                        if (null != activity) {
                            SPUtil.getInstance().setTitleImg("0");
                        }
                    }
                });
    }

    /*  按id 保存*/
    public void saveDrawableById(int id, String name, Bitmap.CompressFormat format) {
        // Chains the three helpers below: the resource id becomes a drawable, then its backing
        // bitmap, then a file named name in the external storage root.
        Drawable drawable = idToDrawable(id);
        Bitmap bitmap = drawableToBitmap(drawable);
        saveBitmap(bitmap, name, format);
    }

    /*id 转 drawable  */
    public Drawable idToDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /*drawable 转 图片 bitmap */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // The resource must be a BitmapDrawable; any other drawable type, such as a shape or
        // vector, makes this cast throw ClassCastException.
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
        Bitmap bitmap = bitmapDrawable.getBitmap();

        return bitmap;
    }

    /*保存*/
    public void saveBitmap(Bitmap bitmap, String name, Bitmap.CompressFormat format) {
        // The file is written straight into the external storage root and overwrites any file of
        // the same name.
        File file = new File(Environment.getExternalStorageDirectory(), name);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest setting for lossy formats such as JPEG; PNG is lossless
            // and ignores it.
            bitmap.compress(format, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows AdFlashFragment again and resets startTime. fm is assigned only in initfragment, so
     * this must not run before the welcome request has answered.
     */
    public void guideclick() {
        FragmentTransaction tran = fm.beginTransaction();
        tran.replace(R.id.welcome_frame, new AdFlashFragment());
        startTime = System.currentTimeMillis();
        tran.commitAllowingStateLoss();

    }

    /**
     * Each call increments done, and the first call only counts. From the second call on,
     * MainActivity starts and this activity finishes, unless isFirstStartApp is false and isJump
     * is true. Both callbacks of getChannelJson call this once each, so that request alone
     * supplies only one of the two calls.
     */
    public void loadMainUI() {
        done++;
        if (done > 1) {
            if (isFirstStartApp) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (!isJump) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    isJump = true;
                }

            }
        }
    }

    private void getLocationInfo(final String district) {
        RequestParams p = RequestParamsUtils.getParamsNew();
        p.addBodyParameter("cnname", district);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.newsportal.example/jhxtapi//api.php?s=/Type/getTypeInfo", p,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getchannel" + responseInfo.result);
                        JSONObject json = FjsonUtil.parseObject(responseInfo.result);
                        NewsChannelBean tempbean = FjsonUtil.parseObject(json.getString("data"), NewsChannelBean.class);
                        if (tempbean != null) {
                            LogUtils.e("not null");
                            spu.setSelectedCityId("深圳各区", tempbean.getTid());
                            spu.setSelectedCityname("深圳各区", tempbean.getCnname());
                        } else {
                            LogUtils.e("is null");
                            spu.setSelectedCityId("深圳各区", "182");
                            spu.setSelectedCityname("深圳各区", "福田");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("failed msg-->" + msg);
                    }
                });
    }


    /**
     * 获取频道JSON
     */
    private void getChannelJson() {
        // Downloads the channel list, replaces the stored list under "toplist" and marks default
        // choices on the first run. Both the success and failure paths end in loadMainUI, so the
        // gate counts this request whether it succeeds or not.
        RequestParams p = new RequestParams();
        p.addBodyParameter("siteid", "1");
        // Math.random() times 1E07, truncated to int, gives 0 to 9,999,999; for example 0.4821337
        // becomes 4821337. It is appended as a query string, so the URL differs between starts and
        // an HTTP cache does not serve an older copy.
        int random = (int) (Math.random() * 1E07);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "https://static.newsportal.example/futian/files/Public/type/json/1.json?" + random,
                null, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            List<NewsChannelBean> list = FjsonUtil.parseArray(obj.getString("data"), NewsChannelBean.class);
                            LogUtils.i("welcome-->list--size" + list.size());
                            // The old table is cleared before the new list is saved, so channels
                            // the server no longer lists are removed.
                            channelListDbTask.deleteList();
                            channelListDbTask.saveList(list, "toplist");
                            // The flag lives in the "share" preferences opened by initfragment and
                            // reads true until it is written below.
                            boolean isFirstRun = sp.getBoolean("isFirstRun", true);//首次运行标志
                            SharedPreferences.Editor editor = sp.edit();
                            //首次运行时默认选中前五个频道
                            if (isFirstRun) {
                                App.getInstance().setFirstStartApp(isFirstRun);
                                //向SQLite中插入默认选频道
                                if (list.size() >= 5) {
                                    for (int i = 0; i < 5; i++) {
                                        channelListDbTask.addChoice(list.get(i));
                                    }
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        channelListDbTask.addChoice(list.get(i));
                                    }
                                }
                                // The flag is cleared only after the defaults are inserted, so
                                // later starts skip the default selection; commit writes
                                // synchronously.
                                editor.putBoolean("isFirstRun", false);
                                editor.commit();
                            }
                        } else {
                            LogUtils.i("未获取到频道信息");
                        }
                        loadMainUI();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i(msg);

                        loadMainUI();
                    }
                });
    }

    /**
     * Opens url with ACTION_VIEW in whichever app handles it; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    public void jump(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 比较当前versionCode与保存的versionCode并保存当前versionCode：
     * 当前较大返回1，相等返回0，较小或获取失败返回-1
     *
     * @return
     */
    private int compareVersionCode() {
        int vcold = spu.getVersionCode();
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            int vc = pi.versionCode;
            spu.setVersionCode(vc);
            return vc > vcold ? 1 : vc != vcold ? -1 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return -1;

    }

    /**
     * Builds a new view action on each call; onStart and onStop both use it, so the start and end
     * calls carry the same name and URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Welcome Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the action is started.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    //权限请求

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,//照相机
            Manifest.permission.CALL_PHONE,//拨打电话
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//在SD卡中写入数据的权限
            Manifest.permission.READ_PHONE_STATE//获取手机状态的权限
    };

    private int permissionscount = 0;
    private int requestpermissions = 0;
    private boolean showedtoast = false;

    private void checkPermissions() {

/*将每一个权限组合成数组传参，Permission是权限还需要对请求权限结果的校验*/
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        ).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                requestpermissions++;
                if (permission.granted) {
                    permissionscount++;
                    if (permissionscount == 5) {

                    }
                } else {
                    if (!showedtoast) {
                        showedtoast = true;
                        TUtils.toast("缺少必要权限，无法开启应用！");
                        HandlerTip.getInstance().postDelayed(1800, new HandlerTip.HandlerCallback() {
                            @Override
                            public void postDelayed() {
                                finish();

                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reverses onStart: the action is ended before the client disconnects.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    private static final int noCrashNotifation = 10000;

}
