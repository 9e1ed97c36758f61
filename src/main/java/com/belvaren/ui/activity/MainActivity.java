/*
 * Runs the app's main screen: a bottom tab bar whose taps swap fragments inside R.id.root, a left
 * drawer of account shortcuts, two collapsible title bars, and a floating bar for the Ximalaya
 * player. onCreate sets up the SDKs, injects the views, and registers both a login/logout
 * broadcast receiver and the EventBus. checkNet then adds the first fragment, which changeFm later
 * hides and replaces according to a tab code. Tab fragments are found again by tags taken from
 * App.menuList, so a tab's fragment is created once and afterwards only shown or hidden. Login
 * state is read from spu, and the receiver, refreshUserData and the drawer views keep the avatars
 * and nickname in step with it.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.velteto.R;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.FTZWStatus;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.modle.event.LocationGetEvent;
import com.belvaren.modle.event.ShowOrHideMainTopEvent;
import com.belvaren.modle.event.StopVideoEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.modle.event.VisibleEvent;
import com.belvaren.ui.App;
import com.belvaren.ui.fragments.BaozhiActivity;
import com.belvaren.ui.fragments.FTFuLi;
import com.belvaren.ui.fragments.NetWorkNotConnectedFragment;
import com.belvaren.ui.fragments.NewsFragment;
import com.belvaren.ui.fragments.NewsItemFragment;
import com.belvaren.ui.fragments.ShitingFragment;
import com.belvaren.ui.fragments.XF_SalonFragment;
import com.belvaren.ui.fragments.ZhiHuiShenZhenFragment;
import com.belvaren.ui.fragments.tsbl.ZY_TsblFragment;
import com.belvaren.ui.interfaces.I_ChangeFm;
import com.belvaren.ui.video.utils.HandlerTip;
import com.belvaren.ui.video.utils.VideoPlayerHelper;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.EncryptUtils;
import com.belvaren.utils.EventUtils;
import com.belvaren.utils.ExitApplication;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loveplusplus.update.UpdateChecker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rc.RcAPI;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivityForMain implements
        I_ChangeFm {

    /**
     * This field and the four after it are also found by hand in initXimalayaLanMu, which runs
     * before ViewUtils.inject so the floating player bar's listeners can be wired first; the later
     * injection assigns the same views again.
     */
    @ViewInject(R.id.text_title)
    private TextView text_title;

    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;

    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;

    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;

    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;

    /**
     * ViewUtils.inject binds this one click handler to every listed id. Tab ids set up the two
     * title bars, call changeFm with the tab's code (xinwen 10000, baozhi 10004, shipin 10003,
     * luntan 10011, zhengwu 10026) and repaint the bottom bar. Drawer ids open screens, and
     * several of them send a logged-out user (spu.getUser() null) to LoginActivity instead. The
     * Intent is created up front, and only the chosen branch gives it a target class.
     */
    @OnClick({R.id.main_title_right,
            R.id.main_title_right2,
            R.id.xinwen_ll_id,
            R.id.baozhi_ll_id,
            R.id.shipin_ll_id,
            R.id.luntan_ll_id,
            R.id.circleiv_my,
            R.id.click_to_login_iv,
            R.id.circleiv_my2,
            R.id.mytiezi_rl,
            R.id.myguanzhu_rl,
            R.id.mycomment_rl,
            R.id.mymessage_rl,
            R.id.myquestion_rl,
            R.id.sysset_rl,
            R.id.night_rl,
            R.id.click_to_login_tv,
            R.id.mycollect_rl,
            R.id.history_rl,
            R.id.zhengwu_ll_id})
    private void onclick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.main_title_right:
            case R.id.main_title_right2:
                intent.setClass(this, SeachActivity.class);
                startActivity(intent);
                break;
            case R.id.xinwen_ll_id:
                // shouldshowfirsttop is written when the scale show/hide animations end, so
                // returning to the news tab restores the state that title_layout2 last animated
                // to.
                if (shouldshowfirsttop) {//title的显示情况
                    title_layout2.setVisibility(View.VISIBLE);
                } else {
                    title_layout2.setVisibility(View.GONE);
                }
                title_layout.setVisibility(View.GONE);
                changeFm(10000);
                // initBotomColor clears all five tabs, so it must run before the chosen tab's icon
                // and label are highlighted, or it would wipe that highlight.
                initBotomColor();
                xinwen_img_id.setSelected(true);
                xinwen_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.baozhi_ll_id:
                title_layout.setVisibility(View.GONE);
                circleiv_my.setVisibility(View.GONE);
                main_title_right.setVisibility(View.GONE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.GONE);
                baozhitv.setVisibility(View.VISIBLE);
                changeFm(10004);
                initBotomColor();
                baozhi_img_id.setSelected(true);
                baozhi_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.shipin_ll_id:
                changeFm(10003);
                initBotomColor();
                title_layout2.setVisibility(View.VISIBLE);
                title_layout.setVisibility(View.GONE);
                circleiv_my.setVisibility(View.VISIBLE);
                main_title_right.setVisibility(View.VISIBLE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.VISIBLE);
                baozhitv.setVisibility(View.VISIBLE);
                shipin_img_id.setSelected(true);
                wenzhentv.setVisibility(View.GONE);
                shipin_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.luntan_ll_id:
                title_layout2.setVisibility(View.VISIBLE);
                title_layout.setVisibility(View.GONE);
                circleiv_my.setVisibility(View.GONE);
                main_title_right.setVisibility(View.VISIBLE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.VISIBLE);
                baozhitv.setVisibility(View.GONE);
                changeFm(10011);
                initBotomColor();
                luntan_img_id.setSelected(true);

                luntan_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.zhengwu_ll_id:
                changeFm(10026);
                initBotomColor();
                title_layout2.setVisibility(View.VISIBLE);
                title_layout.setVisibility(View.GONE);
                circleiv_my.setVisibility(View.VISIBLE);
                main_title_right.setVisibility(View.GONE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.GONE);
                baozhitv.setVisibility(View.VISIBLE);
                wenzhentv.setVisibility(View.GONE);
                zhengwu_img_id.setSelected(true);
                zhengwu_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.circleiv_my:
            case R.id.circleiv_my2:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.click_to_login_iv:
            case R.id.click_to_login_tv:
                // Only a logged-out user is sent to login; while someone is logged in, tapping the
                // avatar or the name does nothing.
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mytiezi_rl: // 我的帖子
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, MyTieziActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.myguanzhu_rl:
                intent.setClass(this, DingYueGuanLiActivity.class);
                startActivity(intent);
                break;
            case R.id.mycomment_rl: //我的评论
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, MyCommentsActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.mymessage_rl:
                intent.setClass(this, ShujiXXActivity.class);
                startActivity(intent);
                break;
            case R.id.myquestion_rl:
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    /** 加密部分 */
                    Gson gson = new Gson();
                    // The user's uid, mobile and nickname are turned into JSON with Gson,
                    // encrypted by EncryptUtils into a Base64 string using the key and IV below,
                    // and appended as the content query parameter of the complaints page.
                    // BaozhiActivity then loads that page with sharing turned off.
                    LhUser user = new LhUser();
                    user.setUid(spu.getUser().getUid());
                    user.setMobile(spu.getUser().getMobile());
                    user.setName(spu.getUser().getNickname());
                    String user_content = gson.toJson(user);
                    String key = "YOUR_AES_KEY";
                    String iv = "YOUR_AES_IV";

                    String aes_user = EncryptUtils.encryptString2Base64(user_content, key, iv);
                    String url = "https://complaints.example/luoohu/mobile.MngYqaMobile_newsWebLogs.action?content=" + aes_user;
                    Log.e("MainActivity", url);
                    intent.putExtra("npurl", url);
                    intent.putExtra("title", "我的投诉");
                    intent.putExtra("showsharelogo", false);
                    intent.setClass(this, BaozhiActivity.class);
                }

                startActivity(intent);
                break;
            case R.id.sysset_rl:
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, SettingActivity.class);
                }
                startActivity(intent);
                break;
            // The night-mode row opens the same SettingActivity as the settings row and uses the
            // same login gate.
            case R.id.night_rl:
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, SettingActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.mycollect_rl:
                intent.setClass(this, MyCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.history_rl:
                intent.setClass(this, MyHistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Three avatar views are kept in step: circleiv_my, circleiv_my2 and the drawer's
     * click_to_login_iv. setLogin, setQuit and onCreate each update all three.
     */
    @ViewInject(R.id.circleiv_my)
    private CircleImageView circleiv_my;
    @ViewInject(R.id.circleiv_my2)
    private CircleImageView circleiv_my2;

    @ViewInject(R.id.click_to_login_tv)
    private TextView click_to_login_tv;

    @ViewInject(R.id.click_to_login_iv)
    private CircleImageView click_to_login_iv;

    /**
     * title
     */

    @ViewInject(R.id.main_title_left_img)
    private ImageView main_logo; //title logo

    @ViewInject(R.id.main_title_right)
    private LinearLayout main_title_right;
    @ViewInject(R.id.jianzhenplustv)
    private TextView jianzhenplustv;
    @ViewInject(R.id.wenzhentv)
    private TextView wenzhentv;
    @ViewInject(R.id.baozhitv)
    private TextView baozhitv;

    /**
     * title_layout is the bar that mShowAction and mHiddenAction slide in and out. title_layout2
     * is the bar that toolbarAnim and the scale animations toggle, and its visibility is what
     * isTopShow reports.
     */
    @ViewInject(R.id.title_layout)
    private RelativeLayout title_layout;

    @ViewInject(R.id.bar)
    private RelativeLayout bar;
    @ViewInject(R.id.title_layout2)
    private RelativeLayout title_layout2;

    @ViewInject(R.id.xinwen_img_id)
    private ImageView xinwen_img_id;
    @ViewInject(R.id.baozhi_img_id)
    private ImageView baozhi_img_id;

    @ViewInject(R.id.shipin_img_id)
    private ImageView shipin_img_id;

    @ViewInject(R.id.luntan_img_id)
    private ImageView luntan_img_id;

    @ViewInject(R.id.zhengwu_img_id)
    private ImageView zhengwu_img_id;
    @ViewInject(R.id.xinwen_text_id)
    private TextView xinwen_text_id;
    @ViewInject(R.id.zhengwu_text_id)
    private TextView zhengwu_text_id;
    @ViewInject(R.id.baozhi_text_id)
    private TextView baozhi_text_id;
    @ViewInject(R.id.shipin_text_id)
    private TextView shipin_text_id;
    @ViewInject(R.id.luntan_text_id)
    private TextView luntan_text_id;

    /**
     * Bottom tab bar; checkNet hides it when there is no network.
     */
    @ViewInject(R.id.bottom_root_ll)
    private LinearLayout bottom_root_ll;


    /**
     * The fragment currently shown in R.id.root. checkNet sets it first, and changeFm hides it
     * before showing the next one, so it must be non-null before any tab switch.
     */
    private Fragment currentFrag;

    /**
     * Code of the tab last passed to changeFm. It starts at 0, which matches no tab, so the first
     * news tap after startup is not skipped as a repeat. ShowOrHideMainTopEvent also treats 0 like
     * the news tab.
     */
    private int itemSelectPositon = 0;
    private TextView title;

    /**
     * Request code whose result goes to the upload callback of XF_SalonFragment in
     * onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1900;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    /**
     * Taken from MainTrackActivity on each onResume; it stays null until then.
     */
    private XmPlayerManager mPlayerManager;
    private JPluginPlatformInterface pHuaweiPushInterface;
    private View view_custom;
    private long startTime;
    public FTZWStatus ftzwStatus = new FTZWStatus();
    private boolean firstStart = true;


    /**
     * 登录/退出登录广播
     */
    public class LoginQuitBR extends BroadcastReceiver {
        /**
         * Handles the three actions registered in onCreate. com.belvaren.cms.user repaints the
         * logged-in avatars and nickname through setLogin, and both quit actions reset them
         * through setQuit; any other action is ignored. refreshUserData sends the user action from
         * this same activity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.belvaren.cms.user")) {
                setLogin();
            } else if (action.equals("com.belvaren.cms.quit")) {
                setQuit();
                LogUtils.i("setquit");
            } else if (action.equals("com.belvaren.cms.quit.login")) {
                setQuit();
                LogUtils.i("setquitlogin");
            }
        }
    }

    /**
     * Puts the placeholder image back on all three avatar views and shows the 注册/登录 label. It then
     * calls startQuit on the FTFuLi tab if that tab exists; the tab is found by the tag changeFm
     * gives to code 10011.
     */
    private void setQuit() {
        circleiv_my.setImageResource(R.drawable.user_no_login_pic);
        circleiv_my2.setImageResource(R.drawable.user_no_login_pic);
        click_to_login_iv.setImageResource(R.drawable.user_no_login_pic);
        click_to_login_tv.setText("注册/登录");

        FTFuLi ftFuLi = (FTFuLi) fm.findFragmentByTag(App.menuList.get(10011).getName());
        if (ftFuLi != null)
            ftFuLi.startQuit();
    }

    /**
     * Does nothing when no user is stored. Otherwise it loads the avatar URL into the same three
     * views, shows the nickname, and calls startLogin on the FTFuLi tab if that tab exists.
     */
    private void setLogin() {
        if (spu.getUser() != null) {
            LogUtils.e(spu.getUser().getAvatar_path());
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), circleiv_my);
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), circleiv_my2);
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), click_to_login_iv);
            click_to_login_tv.setText(spu.getUser().getNickname());
            FTFuLi ftFuLi = (FTFuLi) fm.findFragmentByTag(App.menuList.get(10011).getName());
            if (ftFuLi != null)
                ftFuLi.startLogin();
        }
    }

    /**
     * Dispatches on the request code. 10001 goes to the push plugin, 2 carries the image paths
     * picked under select_result, and FILECHOOSER_RESULTCODE completes a web file upload that is
     * waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            // 华为推送
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Get the list of selected images
                mSelectPath = data.getStringArrayListExtra("select_result");
                //Use the selected image(mSelectPath)
                if (currentFrag instanceof ZY_TsblFragment) {
                    // Posted only while ZY_TsblFragment is the current fragment; in any other tab
                    // the paths are kept in mSelectPath but not delivered.
                    EventBus.getDefault().post(mSelectPath);
                }
            }
        } else if (2 == requestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                LogUtils.i("result--->" + result);
                TUtils.toast("扫描到的内容：" + result);
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // Only XF_SalonFragment holds the upload callback. A cancel, or a result with no
            // Intent, delivers null so the page's chooser still completes. The callback is then
            // cleared, so it is answered only once.
            if (currentFrag instanceof XF_SalonFragment) {
                if (((XF_SalonFragment) currentFrag).getmUploadMessage() == null) {
                    // No callback is waiting, so no chooser needs an answer and nothing is
                    // delivered.
                    return;
                }
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                ((XF_SalonFragment) currentFrag).getmUploadMessage()
                        .onReceiveValue(result);
                ((XF_SalonFragment) currentFrag).setmUploadMessage(null);
            }
        }
    }

    /**
     * 检测更新app
     * **/
    public void checkUpdata() {
        UpdateChecker.checkForDialog(MainActivity.this);
    }

    /**
     * One StopVideoEvent instance is reused by every changeFm call; its isnews flag is overwritten
     * before each post.
     */
    StopVideoEvent event = new StopVideoEvent();
    /**
     * Set to true when mScaleAnimationshow ends and to false when mScaleAnimationhide ends. The
     * news tab reads it to decide whether title_layout2 is shown.
     */
    private boolean shouldshowfirsttop = true;//是否应该显示顶部的title。

    /**
     * Reused for every post from toolbarAnim; only its visible flag changes.
     */
    private VisibleEvent visibleEvent;
    /**
     * Decides whether toolbarAnim posts visibleEvent; starts as true.
     */
    private boolean withad = true;

    //上啦花式显示
    Animation mScaleAnimationhide;
    Animation mScaleAnimationshow;
    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;

    /**
     * The order of steps matters. initTypefont runs before super.onCreate, so its factory is in
     * place before anything is inflated. requestWindowFeature comes before setContentView, as
     * Android requires. initXimalayaLanMu needs the content view, and ViewUtils.inject must run
     * before the title setup and checkNet, which both use injected views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initTypefont();
        super.onCreate(savedInstanceState);
        StatService.start(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(App.getInstance());     		// 初始化 JPush


        RcAPI.init(this);

        visibleEvent = new VisibleEvent();
        spu.setSkipCheckNet("0");

        // A logged-in user's uid becomes their JPush tag; the callback only logs the result code,
        // the alias and the tags.
        if (spu.getUser() != null) {
            Set<String> strings = new HashSet<String>();
            strings.add(spu.getUser().getUid());
            JPushInterface.setTags(this, strings, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    LogUtils.i("arg0-->" + code + " arg1-->" + alias);
                    if (tags != null) {
                        for (String s : tags) {
                            LogUtils.i("arg2->" + s);
                        }
                    }
                }
            });
        }

        // 添加白色状态栏的代码
        try {
            // Sets a private DecorView field by reflection to make the status-bar tint white. Any
            // exception from the cast or from the field lookup is printed, and startup carries on.
            ViewPager.DecorView decordView = (ViewPager.DecorView) getWindow().getDecorView();
            Field mSemiTransparentStatusBarColor = ViewPager.DecorView.class.getDeclaredField("mSemiTransparentStatusBarColor");
            mSemiTransparentStatusBarColor.setAccessible(true);
            mSemiTransparentStatusBarColor.setInt(decordView, Color.WHITE);  //修改原理就是修改mSemiTransparentStatusBarColor字段
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.app_main);

        // Uses findViewById, so it must come after setContentView; it runs before
        // ViewUtils.inject.
        initXimalayaLanMu();

        ViewUtils.inject(this);

        // A stored title image value of "0" selects the plain look: white status bar with dark
        // icons, white title_layout2, and bar hidden. Any other value gives title_layout2 the
        // R.dimen.x145 height and the title_bg drawable.
        String titleImg = SPUtil.getInstance().getTitleImg();
        if ("0".equals(titleImg)) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.statusBarDarkFont(true);  // 深色主题
            mImmersionBar.statusBarColor(R.color.white);
            mImmersionBar.fitsSystemWindows(true);// 默认为false，不写为状态栏为透明色，设置为true状态栏为设置的颜色
            mImmersionBar.init();
            title_layout2.setBackground(getDrawable(R.color.white));
            bar.setVisibility(View.GONE);
        } else {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.init();
            LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) title_layout2.getLayoutParams();
            rl.height = getResources().getDimensionPixelOffset(R.dimen.x145);
            title_layout2.setLayoutParams(rl);
            title_layout2.setBackground(getDrawable(R.drawable.title_bg));
        }

        VideoPlayerHelper.init(this);

        // Clears the saved voice-playback ids so that no item from a previous run counts as
        // playing. changeFm and onPause read and clear the same three values.
        spu.setPlayNid("");
        spu.setPlayPosition("");
        spu.setPlayTid("");

        br = new LoginQuitBR();


        // A vertical scale from 0 to full height about the view's centre, lasting 500 ms;
        // fillAfter keeps the final frame. Its listener shows title_layout2 at the start and sets
        // shouldshowfirsttop to true at the end.
        mScaleAnimationshow = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationshow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                title_layout2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shouldshowfirsttop = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScaleAnimationshow.setDuration(500);
        mScaleAnimationshow.setFillAfter(true);
        // The reverse of the show animation, scaling height from 1 to 0. When it ends,
        // title_layout2 becomes GONE and shouldshowfirsttop becomes false.
        mScaleAnimationhide = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationhide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                title_layout2.setVisibility(View.GONE);
                shouldshowfirsttop = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScaleAnimationhide.setDuration(500);
        mScaleAnimationhide.setFillAfter(true);


        // Slides the view in from one full height of itself above (Y -1.0) down to its place, and
        // makes title_layout visible as it starts. mHiddenAction below slides from 0 to -1.0 and
        // hides title_layout when it finishes.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                title_layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mShowAction.setDuration(500);
        // 主页面隐藏动画
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                title_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHiddenAction.setDuration(500);
        // These are the same three actions that LoginQuitBR handles; onDestroy unregisters br.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvaren.cms.quit");
        filter.addAction("com.belvaren.cms.user");
        filter.addAction("com.belvaren.cms.quit.login");
        registerReceiver(br, filter);
        setBRPriority(1);

        LogUtils.e("MainActivity onCreate");
        // Registering is what lets the onEventMainThread handlers receive DayNightEvent and
        // ShowOrHideMainTopEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Adds the first fragment. It needs fm and the injected tab views, so it runs after
        // injection.
        checkNet();//添加改置，打开应用首先检测网络状态


        SharedPreferences setting = getSharedPreferences("mark", MODE_PRIVATE);
        Boolean user_first = setting.getBoolean("FIRST", true);
        // Marks the app as started and reports the start through EventUtils.
        App.isStartApp = true;
        EventUtils.sendStart(this);

        // Paints the avatars and nickname the same way setLogin does, but without the FTFuLi call.
        if (spu.getUser() != null) {
            LogUtils.e(spu.getUser().getAvatar_path());
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), circleiv_my);
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), circleiv_my2);
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), click_to_login_iv);
            click_to_login_tv.setText(spu.getUser().getNickname());
        }


        // Created here and first used by onStart, which the lifecycle runs after onCreate;
        // onActivityResult and onStop use it too.
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());

        // For a stored user, fetches the avatar, invite code and mobile again. The reply arrives
        // asynchronously and repaints the views through the login broadcast.
        if (spu.getUser() != null) {
            refreshUserData();
        }
    }

    /**
     * Copies only avatar, invite code and mobile from the server into the stored user. It then
     * broadcasts com.belvaren.cms.user, so this activity's own receiver calls setLogin and repaints
     * the avatars. A non-200 code only logs msg.
     */
    private void refreshUserData() {
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://newsapp.example/jhxtapi//api.php?s=/User/cmsChangeUser", params,
                new RequestCallBack<String>() {
                    // A network failure only shows a toast; the stored user keeps its old values.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        TUtils.toast("服务器未响应");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        // A body that does not parse leaves the stored user unchanged.
                        if (obj != null) {
                            if (200 == obj.getIntValue("code")) {
                                UserBean user = FjsonUtil.parseObject(obj.getString("data"), UserBean.class);
                                spu.getUser().setAvatar_path(user.getAvatar_path());
                                spu.getUser().setInvitcode(user.getInvitcode());
                                spu.getUser().setMobile(user.getMobile());
                                spu.setUser(spu.getUser());
                                // 发送广播到登录界面更改用户名称
                                Intent intent = new Intent();
                                intent.setAction("com.belvaren.cms.user");
                                sendBroadcast(intent);
                            } else
                                LogUtils.e(obj.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Treats title_layout2's visibility as the state of the top bar; hideorShowTopPartView uses it
     * to skip changes that would do nothing.
     */
    public boolean isTopShow() {
        return title_layout2.getVisibility() == View.VISIBLE;
    }

    /**
     * Asks the server for the channel whose cnname matches district. If a channel is parsed, its
     * tid and name are stored under the 深圳各区 key and a LocationGetEvent is posted. If no channel
     * comes back, or the request fails, the fixed pair 182 / 福田 is stored instead and no event is
     * posted.
     */
    private void getLocationInfo(String district) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("cnname", district);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://newsapp.example/jhxtapi//api.php?s=/Type/getTypeInfo", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getchannel" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        NewsChannelBean tempbean = FjsonUtil.parseObject(obj.getString("data"), NewsChannelBean.class);
                        if (tempbean != null) {
                            LogUtils.e("not null");
                            spu.setSelectedCityId("深圳各区", tempbean.getTid());
                            spu.setSelectedCityname("深圳各区", tempbean.getCnname());
                            LocationGetEvent event = new LocationGetEvent();
                            EventBus.getDefault().post(event);
                        } else {
                            LogUtils.e("is null");
                            spu.setSelectedCityId("深圳各区", "182");
                            spu.setSelectedCityname("深圳各区", "福田");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        spu.setSelectedCityId("深圳各区", "182");
                        spu.setSelectedCityname("深圳各区", "福田");
                        LogUtils.i("failed msg-->" + msg);
                    }
                });
    }

    /**
     * Flag 0 shows title_layout2 and flag 1 hides it, at once and without the prepared animations;
     * other values do nothing. While withad is true, the shared visibleEvent is posted with the
     * new state.
     */
    public void toolbarAnim(int flag) {//0显示1隐藏
        if (flag == 0) {

            LogUtils.e("手指下滑,》》》》》》》显示");
            title_layout2.setVisibility(View.VISIBLE);
            if (withad) {
                visibleEvent.setVisible(true);
                EventBus.getDefault().post(visibleEvent);
            }

        } else if (flag == 1) {
            LogUtils.e("手指上滑，》》》》》》》隐藏");
            title_layout2.setVisibility(View.GONE);
            if (withad) {
                visibleEvent.setVisible(false);
                EventBus.getDefault().post(visibleEvent);
            }
        }
    }


    /**
     * Calls toolbarAnim only when the request differs from the current state. For example,
     * show=true while title_layout2 is already VISIBLE does nothing, so no duplicate VisibleEvent
     * is posted.
     */
    public void hideorShowTopPartView(boolean show) {
        if (show && !isTopShow()) {
            toolbarAnim(0);
        } else if (!show && isTopShow()) {
            toolbarAnim(1);
        }
    }

    /**
     * 检查网络状态
     */
    public void checkNet() {
        // Which branch runs depends only on whether an active network exists.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            mNetworkInfo.isAvailable();
            // NewsFragment is added under the tag App.menuList holds for 10000, which is the tag
            // changeFm looks for, so a later news tap shows this instance rather than creating
            // another.
            FragmentTransaction ft = fm.beginTransaction();
            currentFrag = new NewsFragment();
            ft.add(R.id.root, currentFrag, App.menuList.get(10000).getName());
            ft.commit();
            xinwen_img_id.setSelected(true);
            xinwen_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
            bottom_root_ll.setVisibility(View.VISIBLE);
        } else {
            // Offline, a NetWorkNotConnectedFragment with no tag fills R.id.root and the bottom
            // tab bar is hidden.
            FragmentTransaction ft = fm.beginTransaction();
            currentFrag = new NetWorkNotConnectedFragment();
            ft.add(R.id.root, currentFrag);
            ft.commit();
            bottom_root_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 根据传入的位置切换显示的Fragment
     */
    @Override
    public void changeFm(int position) {
        // Code 10006 only sends the com.belvaren.cms.change broadcast. It still goes through the
        // normal switch below.
        if (position == 10006) {
            Intent intent = new Intent();
            intent.setAction("com.belvaren.cms.change");
            sendBroadcast(intent);
        }
        // Selecting the current tab again returns early, except for code 10004, which always
        // carries on. For a repeated 10004, the speech-stop block below is skipped, because
        // position then equals itemSelectPositon.
        if (position != 10004) {
            if (itemSelectPositon == position) {
                return;
            }
        }

        // Past that check, every code except 10023 posts the shared StopVideoEvent twice, first
        // with isnews false and then with true; 10023 gets only the true post.
        if (position != 10023) {
            event.setIsnews(false);
            EventBus.getDefault().post(event);
        }
        event.setIsnews(true);
        EventBus.getDefault().post(event);

        // The outgoing fragment is hidden before the target is looked up by its App.menuList tag.
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(currentFrag);
        Fragment fragment = fm.findFragmentByTag(App.menuList.get(position).getName());
        if (position != itemSelectPositon) {
            // Switching tabs while text-to-speech is speaking stops it. It then posts an
            // UpdateVoicePlayEvent with the saved tid, position and nid and play=false, and clears
            // those saved ids. The local event here shadows the StopVideoEvent field.
            if (SpeechSynthesizer.getSynthesizer() != null) {
                if (SpeechSynthesizer.getSynthesizer().isSpeaking()) {
                    SpeechSynthesizer.getSynthesizer().stopSpeaking();
                    UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
                    event.setTid(spu.getPlayTid());
                    event.setPosition(spu.getPlayPosition());
                    event.setPlay(false);
                    event.setNid(spu.getPlayNid());
                    EventBus.getDefault().post(event);
                    spu.setPlayTid("");
                    spu.setPlayPosition("");
                    spu.setPlayNid("");
                }
            }
        }
        itemSelectPositon = position;
        // Each tab's fragment is built only once. Only codes 10000, 10003, 10004, 10011 and 10026
        // are constructed here, each added under its tag so later visits just show it. Example:
        // news to 10011 for the first time creates FTFuLi; going back to 10000 hides FTFuLi and
        // shows the existing NewsFragment.
        if (fragment == null) {
            switch (position) {
                case 10000:
                    fragment = new NewsFragment();
                    break;
                case 10003:
                    // Code 10003 reuses the news list fragment for a channel bean with tid 303, at
                    // index 0.
                    NewsChannelBean bean = new NewsChannelBean();
                    bean.setTid("303");
                    fragment = NewsItemFragment.newInstance(0, bean);
                    break;
                case 10004:
                    fragment = new ShitingFragment();
                    break;
                case 10011:
                    fragment = new FTFuLi();
                    break;
                case 10026:
                    fragment = new ZhiHuiShenZhenFragment();
                    break;
            }
            ft.add(R.id.root, fragment, App.menuList.get(position).getName());
        } else {
            ft.show(fragment);
        }
        ft.commit();
        // This becomes the fragment that the next changeFm hides.
        currentFrag = fragment;
    }

    /**
     * Unlike changeFm, this stops speech whenever a synthesizer exists, whether or not it is
     * speaking. It then posts the same play=false UpdateVoicePlayEvent and clears the saved ids.
     * The MediaPlayer is stopped only if it is playing.
     */
    @Override
    protected void onPause() {
        if (SpeechSynthesizer.getSynthesizer() != null) {
            SpeechSynthesizer.getSynthesizer().stopSpeaking();
            UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
            event.setTid(spu.getPlayTid());
            event.setPosition(spu.getPlayPosition());
            event.setPlay(false);
            event.setNid(spu.getPlayNid());
            EventBus.getDefault().post(event);
            spu.setPlayTid("");
            spu.setPlayPosition("");
            spu.setPlayNid("");
        }
        if (player.isPlaying()) {
            player.stop();
        }

        super.onPause();
    }

    private void setIsNight() {
        spu.setIsNight(mFlagSelectNight);
        spu.changeAppBrightness(this, mFlagSelectNight);
        DayNightEvent event = new DayNightEvent();
        event.setmFlagSelectNight(mFlagSelectNight);
        EventBus.getDefault().post(event);
    }

    /**
     * Sets brightness from the stored flag (spu.getIsNight()) rather than from the flag the event
     * carries.
     */
    public void onEventMainThread(DayNightEvent event) {
        event.ismFlagSelectNight();
        spu.changeAppBrightness(this, spu.getIsNight());
    }

    /**
     * 显示隐藏topbar
     *
     * @param event
     */
    public void onEventMainThread(ShowOrHideMainTopEvent event) {
        // Acts only on the news tab (10000) or before any tab switch (0); other tabs ignore
        // scroll-driven requests to show or hide the top bar.
        if (itemSelectPositon == 10000 || itemSelectPositon == 0) {
            hideorShowTopPartView(event.isShow());
        }
    }

    /**
     * app退出
     */
    @Override
    public void onBackPressed() {
        // The video player manager gets the back press first; ExitApplication.exit runs only if
        // the manager does not consume it.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            ExitApplication.exit(this);
        }
    }

    /**
     * Releases the immersion bar, stops EventBus delivery, unregisters br, and then calls the base
     * class's unregistBR.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        EventBus.getDefault().unregister(this);
        player = null;
        unregisterReceiver(br);
        unregistBR();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards the start of the lifecycle to the push plugin; onStop forwards the stop.
        pHuaweiPushInterface.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(this);
    }


    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    private ImmersionBar mImmersionBar;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    /**
     * Builds a dialog that cannot be cancelled, around a WebView that shows the page from
     * R.string.privacy_url. The dialog is shown only from onPageFinished, so it appears once the
     * page has loaded, and never if loading does not finish. Cancel dismisses it and finishes this
     * activity 1000 ms later; OK stores FIRST=false in the mark preferences, the flag onCreate
     * reads.
     */
    public void AgreePolicy() {
        builder = new AlertDialog.Builder(this);
        view_custom = getLayoutInflater().inflate(R.layout.agree_privacypolicy, null, false);
        builder.setView(view_custom);
        builder.setCancelable(false);
        alert = builder.create();

        SharedPreferences setting = getSharedPreferences("mark", MODE_PRIVATE);
        WebView webView = view_custom.findViewById(R.id.privacy_wv);

        WebSettings webSettings = webView.getSettings();
        String useragent = webSettings.getUserAgentString();
        LogUtils.e("useragent:" + useragent);
        // JavaScript and DOM storage are enabled so the page's scripts can run, and the app cache
        // goes to the app's disk cache directory.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setAppCachePath(App.getInstance().getAllDiskCacheDir());
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(getResources().getString(R.string.privacy_url));

        // Links load inside the same WebView rather than leaving the dialog; an SSL error cancels
        // that load instead of going on.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                Log.d("悬浮窗", "开始加载了");
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                alert.show();
                Log.d("悬浮窗", "结束加载了");
            }
        });

        view_custom.findViewById(R.id.yszcdialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandlerTip.getInstance().postDelayed(1000, new FinishActivityCallback(MainActivity.this));
                alert.dismiss();
            }
        });

        view_custom.findViewById(R.id.yszcdialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so FIRST is already false when the dialog closes.
                setting.edit().putBoolean("FIRST", false).commit();
                alert.dismiss();
            }
        });
    }

    /**
     * Gets the Ximalaya player from MainTrackActivity. When its current index is above -1, the
     * floating bar is shown, and the index and play list are stored in this activity's own Intent
     * as position and tracks, so a tap on the bar can relaunch MainTrackActivity with them.
     * Example: index 2 of a five-track list shows track 2's title, with the play icon if paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPlayerManager = MainTrackActivity.getmPlayerManager();
        if (null != mPlayerManager && mPlayerManager.getCurrentIndex() > -1) {
            float_lang_mu.setVisibility(View.VISIBLE);
            int curr = mPlayerManager.getCurrentIndex();
            getIntent().putExtra("position", curr);
            List<Track> list = mPlayerManager.getPlayList();
            getIntent().putParcelableArrayListExtra("tracks", (ArrayList<? extends Parcelable>) list);
            if (!mPlayerManager.isPlaying()) {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.video_play));
            } else {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.video_stop));
            }
            // With no play list, the bar stays visible but cannot be clicked and its title is
            // blank.
            if (list == null) {
                message_item_title.setClickable(false);
                text_title.setText(null);
            } else {
                text_title.setText(list.get(curr).getTrackTitle());
            }
        }
    }

    /**
     * Wires the floating player bar using findViewById. Every listener reads mPlayerManager, which
     * onResume assigns before it makes the bar visible.
     */
    private void initXimalayaLanMu() {
        play_or_pause = (ImageView) findViewById(R.id.play_or_pause);
        text_title = (TextView) findViewById(R.id.text_title);
        close_ximalaya = (LinearLayout) findViewById(R.id.close_ximalaya);
        close_ximalaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("AlbumActivity.onClick   ");
                // Closing releases the player completely rather than pausing it, then hides the
                // bar.
                XmPlayerManager.release();
                float_lang_mu.setVisibility(View.GONE);
            }
        });
        message_item_title = (LinearLayout) findViewById(R.id.message_item_title);
        message_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("list " + mPlayerManager.getPlayList());
                // Reuses this activity's own Intent, pointed at MainTrackActivity, so the position
                // and tracks extras set in onResume go with it; AAnim then plays a bottom-to-top
                // transition.
                MainActivity.this.getIntent().setClass(
                        MainActivity.this, MainTrackActivity.class);
                MainActivity.this.startActivity(getIntent());

                AAnim.bottom2topDiy(MainActivity.this);
            }
        });
        play_or_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("MainFragmentActivity.onClick   " + mPlayerManager.isPlaying());
                // Toggles playback and swaps the icon: video_play while paused and video_stop
                // while playing, matching onResume.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.video_play));
                } else {
                    mPlayerManager.play();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.video_stop));
                }
            }
        });

        float_lang_mu = (LinearLayout) findViewById(R.id.float_lang_mu);
    }

    /**
     * Resets all five tab icons and labels to unselected; the callers highlight one tab
     * afterwards.
     */
    private void initBotomColor() {
        //首页
        xinwen_img_id.setSelected(false);
        shipin_img_id.setSelected(false);
        baozhi_img_id.setSelected(false);
        xinwen_text_id.setTextColor(getResources().getColor(R.color.black_font_color));
        shipin_text_id.setTextColor(getResources().getColor(R.color.black_font_color));
        baozhi_text_id.setTextColor(getResources().getColor(R.color.black_font_color));

        luntan_img_id.setSelected(false);
        zhengwu_img_id.setSelected(false);
        luntan_text_id.setTextColor(getResources().getColor(R.color.black_font_color));
        zhengwu_text_id.setTextColor(getResources().getColor(R.color.black_font_color));
    }

    /**
     * Stopped in onPause if it is playing; set to null in onDestroy.
     */
    private MediaPlayer player = new MediaPlayer();

    /**
     * The most recent image paths returned under request code 2.
     */
    private ArrayList<String> mSelectPath;

    /**
     * Created in onCreate, registered there for the login/logout actions, and unregistered in
     * onDestroy.
     */
    private LoginQuitBR br;

    private boolean mFlagSelectNight;

    /**
     * Set on each TextView that the inflater factory creates.
     */
    public Typeface typeface;


    // 为布局中的所有TextView设置字体
    private void initTypefont() {
        if (null == typeface) {
        }
        // Installs an inflater factory that has the AppCompat delegate create each view, so
        // AppCompat still replaces widgets with its own versions, and then sets typeface on any
        // TextView it returns. onCreate calls this before super.onCreate so the factory is in
        // place before anything is inflated.
        LayoutInflaterCompat.setFactory(LayoutInflater.from(this), new LayoutInflaterFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                AppCompatDelegate delegate = getDelegate();
                View view = delegate.createView(parent, name, context, attrs);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(typeface);
                }
                return view;
            }
        });
    }

}
