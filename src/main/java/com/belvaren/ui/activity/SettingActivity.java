/*
 * Runs the settings screen for a signed-in user. Rows show profile data from the shared store spu
 * (avatar, nickname, signature, masked phone), the push switch, a font-size label and the cache
 * size, and xUtils @OnClick methods dispatch each tap. A new avatar comes from a Durban crop or
 * the system crop intent, returns to onActivityResult under one request code, and uploadPhoto
 * posts it and saves the returned path on the stored user. Logout and account cancellation each
 * delete video drafts, null the stored user, broadcast the quit action and finish. onResume closes
 * the screen whenever no user is stored.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.custorm.ChangeTextFontSizeDialog;
import com.belvaren.modle.ThirdLoginBean;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.event.CacheClearedEvent;
import com.belvaren.modle.event.ChangeNameEvent;
import com.belvaren.modle.event.FontSizeEvent;
import com.belvaren.services.ClearCacheService;
import com.belvaren.ui.App;
import com.belvaren.ui.dialog.SetTouxiangDialog;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.CipherUtils;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.GetFileSizeUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SystemBarTintManager;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.VideoDraftDbTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * 设置页面
 *
 */
public class SettingActivity extends MBaseActivity {

    /**
     * Static, so the path built by getPath is shared by every instance and computed only once per
     * process.
     */
    private static String mFile;
    // 设置头像
    private SetTouxiangDialog.Builder setTouxiangDialogBuilder;
    /**
     * ClearDataDialog is kept in a field so the button listeners built inside deleteCache can
     * dismiss the same dialog that is shown afterwards.
     */
    private SetTouxiangDialog setTouxiangDialog, ClearDataDialog;
    @ViewInject(R.id.setting_push)
    private ToggleButton setting_push;
    @ViewInject(R.id.title_root)
    private RelativeLayout stitle_rl;
    @ViewInject(R.id.fontsize_tv)
    private TextView fontsize_tv;
    private AlertDialog.Builder mDeleteDialog, mBindDialog;
    @ViewInject(R.id.setting_icon_iv)
    private ImageView setting_icon_iv;
    @ViewInject(R.id.setting_cache_tv)
    private TextView setting_cache_tv;
    @ViewInject(R.id.setting_nickname_tv)
    private TextView setting_nickname_tv;// 昵称
    @ViewInject(R.id.setting_sign_tv)
    private TextView setting_sign_tv;// 个性签名
    @ViewInject(R.id.setting_phone_tv)
    private TextView setting_phone_tv;// 电话
    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    /**
     * onActivityResult dispatches on these codes. Both crop launchers request RESULT_REQUEST_CODE,
     * so results from either crop arrive in the same branch and are told apart there.
     */
    private static final int IMAGE_REQUEST_CODE = 450, CAMERA_REQUEST_CODE = 451,
            RESULT_REQUEST_CODE = 452;

    /**
     * Set once in init from getImgPath. It is the system crop's output target, the file
     * uploadPhoto writes its local copy to, and the image the camera branch crops.
     */
    private File imgFile;
    private final String IMAGE_FILE_NAME = "faceImage.jpg";
    private SystemBarTintManager mTintManager;
    private boolean isThirdpart = false;
    private int loginType = 0;

    /**
     * setContentView must come before ViewUtils.inject, because injection finds the annotated
     * views by id in the inflated layout, and init then writes to those injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        ViewUtils.inject(this);
        setBRPriority(10);
        init();
    }


    /**
     * The title and font label are always set, but the profile fields, push-switch listener and
     * cache size are filled only when a user is stored. Without one, toggling the switch persists
     * nothing.
     */
    private void init() {
        imgFile = getImgPath();
        setTouxiangDialogBuilder = new SetTouxiangDialog.Builder(this);
        stitle_tv_content.setText("设置");
        setTextBackgroudColor();
        if (spu.getUser() != null) {

                mImageLoader.displayImage(spu.getUser().getAvatar_path(), setting_icon_iv,
                        DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Circllogo));
                setting_nickname_tv.setText(spu.getUser().getNickname());
                setting_sign_tv.setText(spu.getUser().getDesc());
                String temp = spu.getUser().getMobile();
                // 号码不足11位时不做掩码处理
                if (temp != null && temp.length() >= 11) {
                    // Keeps characters 0–2 and 7–10, e.g. "13812345678" becomes "138****5678".
                    // Anything past the 11th character is dropped from the display.
                    temp = temp.substring(0, 3) + "****" + temp.substring(7, 11);
                }
                setting_phone_tv.setText(temp);
                // The stored state is applied before the listener is attached, so filling the
                // screen does not itself call pushSwitch or rewrite the preference.
                setting_push.setChecked(spu.getPushChecked());
                setting_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The push service is reconfigured first and the switch state is persisted
                        // afterwards.
                        pushSwitch(isChecked);
                        spu.setPushChecked(isChecked);
                    }
                });
            getCacheSize();
        }
    }

    /**
     * Stores the flag, then resumes a stopped JPush service before anything else so setAlias runs
     * against an active service. Turning on registers the user's uid as the alias, and turning off
     * stops push again. The alias callback only logs the result code, alias and tags.
     */
    private void pushSwitch(boolean isChecked) {
        spu.setOffTuiSong(isChecked);
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        if (isChecked) {
            if (spu.getUser() != null) {
                JPushInterface.setAlias(this, spu.getUser().getUid(),
                        new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String alias, Set<String> tags) {
                                LogUtils.i("arg0-->" + code + " arg1-->" + alias);
                                if (tags != null)
                                    for (String s : tags) {
                                        LogUtils.i("arg2->" + s);
                                    }
                            }
                        });
            }
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    /**
     * Only the font and rating ids have a case in the switch. Any other bound id matches nothing
     * and the click does nothing.
     */
    @OnClick({R.id.setting_font, R.id.setting_gavemark, 2131822313})
    private void showDialog(View v) {
        switch (v.getId()) {
            case R.id.setting_font:
                // 设置字体大小
                TUtils.toast("设置字体");
                // When the font dialog is cancelled, the stored size is re-read and mapped to a
                // label: 16, 19, 22 and 25 give small, standard, large and extra large. Any other
                // value leaves the label unchanged, and a FontSizeEvent with the stored size is
                // posted in every case.
                new ChangeTextFontSizeDialog(this) {
                    @Override
                    public void canceled() {
                        switch (spu.getTextSize()) {
                            case 16:
                                fontsize_tv.setText("小");
                                break;
                            case 19:
                                fontsize_tv.setText("标准");
                                break;
                            case 22:
                                fontsize_tv.setText("大");
                                break;
                            case 25:
                                fontsize_tv.setText("特大");
                                break;
                        }
                        postEvent(spu.getTextSize());
                    }
                }.show();
                break;
            case R.id.setting_gavemark:// 去评分
                try {
                    // Opens the app's own store page via a market: URI built from the package
                    // name. If no installed app handles it, startActivity throws, and the catch
                    // shows the "no market installed" toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    TUtils.toast("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.setting_nickname, R.id.setting_sign,
            R.id.phone_change, R.id.setting_changepwd})
    private void changeClick(View view) {
        // All four rows require a stored user. Without one, only the login toast appears.
        if (spu.getUser() == null) {
            TUtils.toast("请登录");
        } else {
            switch (view.getId()) {
                case R.id.setting_nickname:
                    TUtils.toast("昵称不可修改");
                    break;
                case R.id.setting_sign:
                    // 修改个性签名
                    ChangeNameOrSignDialog changeSignDialog = new ChangeNameOrSignDialog(activity, R.style.ChangeNamedialog, 1);
                    changeSignDialog.show();
                    break;
                case R.id.phone_change:// 手机号修改
                    Intent intent = new Intent(this, ChangePhoneActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_changepwd:// 修改密码
                    // Login type "2" blocks password change outright. Otherwise a stored mobile
                    // number opens LoginActivity with toChangePwd set to 2, and an empty number
                    // gets the third-party-account toast.
                    if (spu.getUser() != null && "2".equals(spu.getUser().getLogintype())) {
                        TUtils.toast("第三方登录不能修改密码");
                    } else if (!TextUtils.isEmpty(spu.getUser().getMobile())) {
                        intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        // 页面跳转类型
                        intent.putExtra("toChangePwd", 2);
                        startActivity(intent);
                        AAnim.ActivityStartAnimation(activity);
                    } else {
                        TUtils.toast("三方账号不可修改密码");
                    }
                    break;
            }
        }
    }

    /**
     * Built lazily from the external storage root plus "/temp.jpg". Later calls return the cached
     * string even if the storage root changes.
     */
    public static String getPath() {
        if (mFile == null)
            mFile = Environment.getExternalStorageDirectory()
                    + "/temp.jpg";
        return mFile;

    }
    /**
     * Launches the Durban cropper on the given path with a 1:1 frame, output at most 200×200 px,
     * JPEG at quality 90, and all gestures. Its result is read by Durban.parseResult in the
     * RESULT_REQUEST_CODE branch.
     */
    public void startPhotoZoom(String imagePathList) {
        Durban.with(this)
                .title("图片裁剪")
                .statusBarColor(ContextCompat.getColor(this,R.color.black))
                .toolBarColor(ContextCompat.getColor(this,R.color.orange_bottom_color))
                .navigationBarColor(ContextCompat.getColor(this,R.color.orange_bottom_color))
                //需要裁剪的图片
                .inputImagePaths(imagePathList)
                //最大宽高（px）
                .maxWidthHeight(200,200)
                //宽高比
                .aspectRatio(1, 1)
                //裁剪得到的图片格式
                .compressFormat(Durban.COMPRESS_JPEG)
                //图片压缩质量
                .compressQuality(90)
                //手势操作
                .gesture(Durban.GESTURE_ALL)
                //裁剪控制
                .controller(
                        Controller.newBuilder().enable(false)
                                //是否可旋转
                                .rotation(true)
                                //旋转组件是否可见
                                .rotationTitle(true)
                                //是否可缩放
                                .scale(true)
                                //缩放组件是否可见
                                .scaleTitle(true)
                                .build())
                .requestCode(RESULT_REQUEST_CODE)
                .start();
    }
    /**
     * Fallback crop through the system crop intent for a content or file Uri. A null Uri is
     * ignored.
     */
    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // Requesting return-data puts the cropped bitmap in the "data" extra, which
        // onActivityResult uploads when Durban reports no paths. EXTRA_OUTPUT also points the
        // output at imgFile.
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 返回格式
        activity.startActivityForResult(intent, RESULT_REQUEST_CODE);
        AAnim.ActivityStartAnimation(activity);
    }
    /**
     * Crops imgFile itself, which is what the camera branch of onActivityResult calls.
     */
    public void startPhotoZoom() {
        Uri uri = Uri.fromFile(imgFile);
        startPhotoZoom(uri);
    }

    /**
     * Writes a PNG copy of the bitmap to imgFile; if the file cannot be opened, that is only
     * logged and the upload still goes ahead. It then posts the username and the Base64-encoded
     * bitmap. Requires a stored user, since getUsername is called on it directly.
     */
    public void uploadPhoto(final Bitmap photo) {
        try {
            FileOutputStream out = new FileOutputStream(imgFile);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("username", spu.getUser().getUsername());
        params.addBodyParameter("bpic", CipherUtils.base64Encode(photo));
        httpUtils.send(HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Userv2/updateAvatar", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        TUtils.toast("网络连接中断");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("success-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        // An unparsable body gives a null object and nothing happens. Code 200
                        // applies the new avatar, and any other code shows the server's msg.
                        if (obj != null)
                            if (200 == obj.getIntValue("code")) {
                                TUtils.toast("修改成功");
                                String userpic = obj.getString("data");
                                LogUtils.e("yong:" + userpic);
                                spu.getUser().setAvatar_path("");
                                spu.getUser().setAvatar_path(userpic);
                                // The avatar path was changed on the stored user object, so
                                // setUser writes that object back to persist the new path before
                                // the image is reloaded.
                                spu.setUser(spu.getUser());
                                LogUtils.e(spu.getUser().getAvatar_path());
                                mImageLoader.displayImage(
                                        spu.getUser().getAvatar_path(),
                                        setting_icon_iv,
                                        DisplayOptionFactory
                                                .getOption(DisplayOptionFactory.OptionTp.Circllogo));
                                // Broadcasts the user action so receivers of that action learn the
                                // avatar changed.
                                Intent intent = new Intent();
                                intent.setAction("com.belvaren.cms.user");
                                activity.sendBroadcast(intent);
                            } else {
                                TUtils.toast(obj.getString("msg"));
                            }
                    }
                });
    }

    @OnClick(R.id.setting_cache)
    private void deleteCache(View v) {
        // Confirming starts ClearCacheService. The size label is not refreshed here but in the
        // CacheClearedEvent handler below, once clearing reports done.
        ClearDataDialog = setTouxiangDialogBuilder.setTitle("确定清理缓存信息")
                .setyesButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        ClearDataDialog.dismiss();
                        activity.startService(new Intent(activity, ClearCacheService.class));
                    }

                })
                .setnoButton("取消", new View.OnClickListener() {
                    public void onClick(View v) {
                        ClearDataDialog.dismiss();
                    }
                }).createTwoButtonDialog();
        ClearDataDialog.show();
    }

    /**
     * Shows a one-button "deleted" message whose button just dismisses it.
     */
    private void deleteSuccess() {
        AlertDialog.Builder dilaog = new AlertDialog.Builder(this);
        dilaog.setMessage("删除成功");
        dilaog.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        dilaog.show();
    }

    /**
     * Both rows open WebViewActivity2, passing a title and a URL read from string resources.
     */
    @OnClick({R.id.setting_xieyi, R.id.setting_privacy})
    private void openPolicyPage(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.setting_xieyi:
                intent.setClass(this, WebViewActivity2.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", getResources().getString(R.string.protocol_url));
                startActivity(intent);
                break;
            case R.id.setting_privacy:
                intent.setClass(this, WebViewActivity2.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", getResources().getString(R.string.privacy_url));
                startActivity(intent);
                break;
        }
    }

    @OnClick({R.id.setting_suggestion})
    private void aboutus(View v) {
        Intent mIntent = new Intent(this, AboutUsActivity.class);
        startActivity(mIntent);
        AAnim.ActivityStartAnimation(this);
    }

    @OnClick(R.id.setting_unreg)
    private void unres(View v) {
        // The listeners reach the dialog through builder.getDialog(), which holds the dialog that
        // createTwoButtonDialog builds, so each button can dismiss it.
        final SetTouxiangDialog.Builder builder = new SetTouxiangDialog.Builder(this);
        builder.setTitle("注销后无法恢复账号也无法使用该账号登录，是否确认注销？")
                .setyesButton(
                        "确定",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                builder.getDialog().dismiss();
                                unresUser();
                            }
                        }).setnoButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();

            }
        }).createTwoButtonDialog().show();
    }

    /**
     * Posts the user's username and uid, then MD5.ADDSIGN signs the params once both fields are
     * in. Only a response with code 200 logs the user out via doquit. Network failures and
     * unparsable bodies are silently ignored, with parse exceptions caught so the object stays
     * null.
     */
    private void unresUser() {
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("username", spu.getUser().getUsername());
        params.addBodyParameter("uid", spu.getUser().getUid());
        MD5.ADDSIGN(params, RequestParamsUtils.getParamsSize());
        httpUtils.send(HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Userv2/canceluser", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject object = null;
                        try {
                            object = FjsonUtil.parseObject(responseInfo.result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object != null) {
                            if (200 == object.getIntValue("code")) {
                                doquit();
                            }
                        }
                    }
                });
    }

    /**
     * Same teardown as exit but without revoking ShareSDK authorisations. Drafts are deleted
     * before the user is cleared, and the broadcast and finish are guarded separately so a failure
     * in either shows the retry toast.
     */
    private void doquit() {
        deleteDraft();
        spu.setUser(null);
        Intent intent = new Intent();
        intent.setAction("com.belvaren.cms.quit");
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
            TUtils.toast("退出登录失败，请稍后再试");
        }
        try {
            finish();
        } catch (Exception e) {
            TUtils.toast("退出登录失败，请稍后再试");
        }
    }

    /**
     * If another screen cleared the user, this screen closes. Otherwise the phone label is
     * re-masked, for example after returning from ChangePhoneActivity, and set only when the text
     * actually differs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (spu.getUser() == null) {
            finish();
        } else {
            String temp = spu.getUser().getMobile();
            // 号码不足11位时不做掩码处理
            if (temp != null && temp.length() >= 11) {
                temp = temp.substring(0, 3) + "****" + temp.substring(7, 11);
            }
            if (!TextUtils.equals(temp, setting_phone_tv.getText().toString())) {
                setting_phone_tv.setText(temp);
            }
        }
    }

    /**
     * Each ShareSDK platform that still has valid authorisation is switched to SSO and has its
     * account removed before the local logout steps run. A null platform list skips that step.
     */
    @OnClick(R.id.setting_exit)
    private void exit(View v) {
        if (ShareSDK.getPlatformList() != null) {
            for (Platform pl : ShareSDK.getPlatformList()) {
                if (pl.isAuthValid()) {
                    pl.SSOSetting(true);
                    pl.removeAccount(true);
                }
            }
        }
        deleteDraft();
        spu.setUser(null);
        Intent intent = new Intent();
        intent.setAction("com.belvaren.cms.quit");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Deletes every saved video draft. The callback only logs whether deletion succeeded.
     */
    private void deleteDraft() {
        VideoDraftDbTask task = new VideoDraftDbTask(activity);
        task.deleteAllList(new I_Result() {
            @Override
            public void setResult(Boolean flag) {
                LogUtils.e("删除所有草稿：" + flag);
            }
        });
    }

    // 获取缓存大小
    public void getCacheSize() {
        // Adds the sizes of the image loader's disk cache directory and the app's JSON cache root,
        // then formats the total. Any exception along the way leaves the label at "0K".
        GetFileSizeUtil fz = GetFileSizeUtil.getInstance();
        String cacheSize = "0K";
        try {
            cacheSize = "" + fz.FormetFileSize(fz.getFileDirSize(ImageLoader
                    .getInstance().getDiskCache().getDirectory())
                    + fz.getFileDirSize(new File(App.getInstance().getJsonFileCacheRootDir())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setting_cache_tv.setText(cacheSize);
    }

    /**
     * Uses the external storage root when it is mounted or not removable, and the app's cache
     * directory otherwise, creating the root if it is missing. The image file sits in a fixed
     * subfolder under IMAGE_FILE_NAME, resolved through App.getFile.
     */
    public File getImgPath() {
        File cacheFileDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheFileDir = Environment.getExternalStorageDirectory();// 获取跟目录
        } else {
            cacheFileDir = activity.getApplicationContext().getCacheDir();
        }
        if (cacheFileDir != null) {
            if (!cacheFileDir.exists()) {
                cacheFileDir.mkdirs();
            }
        }
        File cacheFile = App.getFile(cacheFileDir.getAbsolutePath()
                + File.separator + "cyol" + File.separator
                + IMAGE_FILE_NAME);
        return cacheFile;
    }

    @OnClick(R.id.title_left_btn)
    private void goback(View v) {

        // Delegates to the normal back handling; any exception it throws is logged rather than
        // crashing the screen.
        try {
            activity.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.i("requestCode-->" + requestCode + "  resultCode-->"
                + resultCode);
        switch (requestCode) {

            // A gallery pick delivers its image Uri in data, which is passed straight to the
            // system crop. Without data, nothing is cropped.
            case IMAGE_REQUEST_CODE:
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            case CAMERA_REQUEST_CODE:
                startPhotoZoom();
                break;
            case RESULT_REQUEST_CODE:
                // Closes the avatar-source dialog if one is held, before the crop result is
                // processed.
                if (setTouxiangDialog != null) {
                    setTouxiangDialog.dismiss();
                }
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Only the first cropped path is decoded and uploaded. Without a Durban
                        // list, the system crop's bitmap (asked for with return-data) is uploaded.
                        ArrayList<String> mImageList = Durban.parseResult(data);
                        if (mImageList != null && mImageList.size() > 0) {
                            Bitmap bitmap = BitmapFactory.decodeFile(mImageList.get(0));
                            uploadPhoto(bitmap);
                        } else if (extras.getParcelable("data") != null) {
                            uploadPhoto((Bitmap) extras.getParcelable("data"));
                        }
                    } else {
                        LogUtils.i("extras null");
                    }
                }
                break;

            default:
                break;

        }
        // The base class sees every result only after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String[] items = new String[]{"选择本地图片", "拍照"};

    /**
     * Maps the stored text size to its label, e.g. 22 gives "大". Unlike the cancel handler in the
     * font dialog, unknown sizes fall back to the standard label.
     */
    private void setTextBackgroudColor() {
        int textSize = spu.getTextSize();
        switch (textSize) {
            case 16:
                fontsize_tv.setText("小");
                break;
            case 19:
                fontsize_tv.setText("标准");
                break;
            case 22:
                fontsize_tv.setText("大");
                break;
            case 25:
                fontsize_tv.setText("特大");
                break;
            default:
                fontsize_tv.setText("标准");
                break;
        }
    }

    /**
     * Posts the size on the default EventBus so any subscriber to FontSizeEvent can apply it.
     */
    private void postEvent(int textSize) {
        FontSizeEvent event = new FontSizeEvent();
        event.setFontSize(textSize);
        EventBus.getDefault().post(event);
    }

    /**
     * Re-reads nickname and signature from the stored user rather than from the event, so a user
     * must be stored when this runs.
     */
    public void onEventMainThread(ChangeNameEvent event) {// 修改昵称 个性签名
        LogUtils.i("登录成功");
        event.isNameChange();
        setting_nickname_tv.setText(spu.getUser().getNickname());
        setting_sign_tv.setText(spu.getUser().getDesc());
    }

    /**
     * Re-measures the cache once ClearCacheService reports it has finished, so the label shows the
     * post-clear size.
     */
    public void onEventMainThread(CacheClearedEvent event) {// 缓存清理完成

        getCacheSize();

    }

    /**
     * Sets or clears only the translucent-status bit, leaving other window flags as they were. The
     * attributes must be written back with setAttributes for the change to take effect.
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Posts a third-party profile. On code 200 it stores the returned user, refreshes the
     * per-platform bind flags and broadcasts the user action. It then toasts unbind when status is
     * "0" and bind for any other status, and any other code shows the server's msg.
     */
    private void thirdLogin(ThirdLoginBean tlb) {

        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("userid", tlb.getUserid());
        params.addBodyParameter("gender", tlb.getGender());
        params.addBodyParameter("nickname", tlb.getNickname());
        params.addBodyParameter("photo", tlb.getPhoto());
        params.addBodyParameter("third", tlb.getThird());
        httpUtils.send(HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Users/thirdLogintest", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("result-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null)
                            if (200 == obj.getIntValue("code")) {
                                UserBean user = FjsonUtil.parseObject(
                                        obj.getString("data"), UserBean.class);
                                spu.setUser(user);
                                InItSlidSwitch();// 第三方登录绑定
                                // 发送广播
                                Intent intent = new Intent();
                                intent.setAction("com.belvaren.cms.user");
                                activity.sendBroadcast(intent);
                                LogUtils.i("status-->" + user.getStatus());
                                // 0 解绑 1，绑定
                                if ("0".equals(user.getStatus())) {
                                    TUtils.toast("解绑成功");
                                } else
                                    TUtils.toast("绑定成功");

                            } else {
                                TUtils.toast(obj.getString("msg"));
                            }
                    }
                });
    }

    /**
     * Copies each platform's bind state onto spu, storing true only when isbind equals "1".
     * Requires the stored user and its three info objects to be non-null.
     */
    private void InItSlidSwitch() {
        UserBean user = spu.getUser();
        if ("1".equals(user.getQqinfo().getIsbind()))
            spu.setQQData(true);
        else
            spu.setQQData(false);
        if ("1".equals(user.getWbinfo().getIsbind()))
            spu.setSinaData(true);
        else
            spu.setSinaData(false);
        if ("1".equals(user.getWxinfo().getIsbind()))
            spu.setWechatData(true);
        else
            spu.setWechatData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the base class's unregistBR after the activity's own teardown in super.onDestroy.
        unregistBR();
    }
}
