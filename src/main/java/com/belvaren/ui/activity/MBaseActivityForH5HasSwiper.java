/*
 * A base fragment activity sets up shared helpers in onCreate: the HTTP client, preferences, image
 * loader, database helper and fragment manager. It also registers itself on the EventBus default
 * bus, which finish and onDestroy undo. Subclasses get a lazily built progress dialog and a
 * broadcast receiver for the "jpushintent" action, registered through setBRPriority and released
 * through unregistBR. They also get a day/night handler that reapplies brightness from stored
 * preferences. A push routine reads alert text and a JSON extra from a Bundle, and for atype "1"
 * shows a two-button dialog that opens a screen chosen by rtype or fetches a writer profile for
 * headline items.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Every protected field is assigned in onCreate, so subclasses must call super.onCreate before
 * touching any of them.
 */
public abstract class MBaseActivityForH5HasSwiper extends FragmentActivity {
    /**
     * Reset to false whenever the push-message dialog is dismissed, whether by either button or by
     * cancelling it.
     */
    private boolean dialogshow = false;
    protected Activity activity;
    protected FragmentManager fm;
    protected Fragment currentFm;
    protected HttpUtils httpUtils;
    protected SPUtil spu;
    protected ImageLoader mImageLoader;
    /**
     * Wall-clock milliseconds recorded during onCreate; subclasses can subtract it from
     * System.currentTimeMillis() to get elapsed time on screen.
     */
    protected long startMills;
    /**
     * Inner, non-static receiver, so while registered it holds a reference to this activity; it is
     * created here but only registered by setBRPriority.
     */
    private JpushBR jpushBR;
    private IntentFilter jpushfilter;
    protected Map<String, String> analyMap;
    protected DBHelper dbHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        activity = this;
        fm = getSupportFragmentManager();
        jpushBR = new JpushBR();
        jpushfilter = new IntentFilter();
        // The filter matches only the "jpushintent" action, and priority 1 stays in effect until
        // setBRPriority replaces it.
        jpushfilter.addAction("jpushintent");
        jpushfilter.setPriority(1);
        httpUtils = new HttpUtils();
        // Registration here is paired with the unregister calls in finish and onDestroy, and it
        // delivers DayNightEvent posts to onEventMainThread on the UI thread.
        EventBus.getDefault().register(this);
        spu = SPUtil.getInstance();
        mImageLoader = ImageLoader.getInstance();
        startMills = System.currentTimeMillis();
        analyMap = new HashMap<String, String>();
        dbHelper = DBHelper.getInstance(this);
    }

    /**
     * Both branches make the same call, so brightness always follows the stored night flag from
     * SPUtil rather than the event's own flag; the event only acts as a trigger.
     */
    public void onEventMainThread(final DayNightEvent event) {
        if (event.ismFlagSelectNight()) {
            spu.changeAppBrightness(this, spu.getIsNight());
        } else {
            spu.changeAppBrightness(this, spu.getIsNight());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The check is needed because finish may already have unregistered this activity before
        // onDestroy runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        // ImageLoader is a process-wide singleton, so stopping it here halts pending loads for
        // every screen that uses it, not only this one.
        ImageLoader.getInstance().stop();//停止图片加载
        super.finish();
        AAnim.ActivityFinish(this);
    }

    private CustomProgressDialog dialog;

    /**
     * The dialog is built once on the first call and then reused, so later calls only show it
     * again.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(activity, false);
        }
        dialog.show();
    }

    /**
     * Does nothing when showDialog was never called or the dialog is already hidden.
     */
    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call sets the new priority and registers the receiver; after this, unregistBR must be
     * called, because unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    public void setBRPriority(int num) {
        jpushfilter.setPriority(num);
        registerReceiver(jpushBR, jpushfilter);
    }

    public void unregistBR() {
        unregisterReceiver(jpushBR);
    }

    public class JpushBR extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    }

    /**
     * Reads the alert text, used as both the dialog title and the news title, and the JSON extra
     * string from the bundle; all other keys are ignored.
     */
    private void showMessageDialog(Bundle bundle) {
        String title = "";
        String extra = "";
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.ALERT")) {
                title = bundle.getString(key);
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                extra = bundle.getString(key);
            }
        }
        LogUtils.i("extra-->" + extra);
        // A dialog appears only when the parse result is non-null and atype equals exactly "1"; a
        // missing atype or any other value ends here with nothing shown.
        JSONObject obj = FjsonUtil.parseObject(extra);
        if (obj != null) {
            String type = obj.getString("atype");
            if (!TextUtils.isEmpty(type)) {
                Intent myintent = new Intent();
                if (type.equals("1")) {
                    final NewsBean nb = new NewsBean();
                    // Assumes the extra holds a "data" object; json_url fills both the json url
                    // and newsurl, and newsurl is what later becomes the "url" extra.
                    JSONObject nbobj = obj.getJSONObject("data");
                    nb.setNid(nbobj.getString("nid"));
                    nb.setTitle(title);
                    nb.setIsHeadLine(nbobj.getString("isHeadLine"));
                    nb.setCelebrityid(nbobj.getString("celebrityid"));
                    nb.setJson_url(nbobj.getString("json_url"));
                    nb.setType(nbobj.getString("type"));
                    nb.setRtype(nbobj.getString("rtype"));
                    nb.setTid(nbobj.getString("tid"));
                    nb.setNewsurl(nbobj.getString("json_url"));
                    nb.setDid(nbobj.getString("did"));
                    myintent.putExtra("newbean", nb);
                    myintent.putExtra("from", "push");
                    // Uses a custom layout inside a transparent-themed builder, so the title and
                    // both buttons come from iosdialoglayout rather than the AlertDialog defaults.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(MBaseActivityForH5HasSwiper.this,
                                    R.style.Theme_Transparent));
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.iosdialoglayout, null);
                    builder.setView(layout);
                    builder.setCancelable(true);
                    TextView mMessage = (TextView) layout
                            .findViewById(R.id.iosdialog_title);
                    mMessage.setText(title);
                    final AlertDialog dialog = builder.create();
                    TextView mPositiveBtnText = (TextView) layout
                            .findViewById(R.id.iosdialog_ok);
                    mPositiveBtnText.setText("去看一下");
                    // Copied into a final local so the anonymous click listener can capture it.
                    final Intent clickIntent = myintent;
                    mPositiveBtnText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Headline items ("1") go through getDyhBean with celebrityid, and the
                            // dismiss and startActivity below run only in the else path.
                            if (nb.getIsHeadLine() != null && nb.getIsHeadLine().equals("1")) {
                                getDyhBean(nb.getCelebrityid());
                            } else {
                                // Example routing: rtype "2" adds did and opens NewsAlbumActivity,
                                // while "1", "5" and "6" share XF_NewsHtmlDetailActivity2. Any
                                // value outside 1–7, including null, falls to WebViewActivity with
                                // the url extra.
                                if ("1".equals(nb.getRtype())) {
                                    clickIntent.setClass(activity,
                                            XF_NewsHtmlDetailActivity2.class);
                                } else if ("2".equals(nb.getRtype())) {
                                    clickIntent.putExtra("did", nb.getDid());
                                    clickIntent.setClass(activity,
                                            NewsAlbumActivity.class);
                                } else if ("3".equals(nb.getRtype())) {
                                    clickIntent.setClass(activity,
                                            HtmlActivity.class);
                                } else if ("4".equals(nb.getRtype())) {
                                    clickIntent.setClass(activity,
                                            ZhuanTiActivityNew.class);
                                } else if ("5".equals(nb.getRtype())) {
                                    clickIntent.setClass(activity,
                                            XF_NewsHtmlDetailActivity2.class);
                                } else if ("6".equals(nb.getRtype())) {
                                    clickIntent.setClass(activity,
                                            XF_NewsHtmlDetailActivity2.class);
                                } else if ("7".equals(nb.getRtype())) {
                                    // rtype "7" picks the live web view with a url extra when
                                    // h5type is "1", otherwise HtmlActivity.
                                    if ("1".equals(nb.getH5type())) {
                                        clickIntent.putExtra("url", nb.getNewsurl());
                                        clickIntent.setClass(activity,
                                                WebViewActivityForZhibo.class);
                                    } else {
                                        clickIntent.setClass(activity,
                                                HtmlActivity.class);
                                    }
                                } else {
                                    clickIntent.putExtra("url", nb.getNewsurl());
                                    clickIntent.setClass(activity,
                                            WebViewActivity.class);
                                }

                                dialog.dismiss();
                                if (clickIntent != null) {
                                    activity.startActivity(clickIntent);
                                }
                            }
                        }
                    });
                    TextView mNegativeBtnText = (TextView) layout
                            .findViewById(R.id.iosdialog_cancel);
                    mNegativeBtnText.setText("知道了");
                    mNegativeBtnText
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                    // setCancelable(true) lets back or an outside touch close the dialog, and this
                    // listener still clears the flag in those cases.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialogshow = false;
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * POSTs the id as "uid" together with the device UUID. On success it opens the writer detail
     * screen with the parsed bean; a network failure is only logged and nothing is shown to the
     * user.
     */
    private void getDyhBean(String did) {
        LogUtils.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", did);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.newsportal.example/jhxtapi//api.php?s=/Writer/writerInfo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getDYHBean-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        // fastjson's getIntValue returns 0 when "code" is absent, so a reply
                        // without a code takes the error-toast branch.
                        if (obj != null && 200 == obj.getIntValue("code")) {
                            DingYueHaoBean bean = FjsonUtil.parseObject(obj.getString("data"), DingYueHaoBean.class);
                            Intent intent = new Intent();
                            intent.putExtra("bean", bean);
                            intent.setClass(activity, DingYueHaoDetailActivity.class);
                            activity.startActivity(intent);

                        } else {
                            TUtils.toast("服务器错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("DYHBean get error");
                    }
                });
    }
}
