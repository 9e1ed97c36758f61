/*
 * Opens the OnekeyShare sheet for articles, videos, a download page and photo galleries, filling
 * in title, link, text and image from the arguments and string resources. Every entry point
 * attaches a PlatformActionListener that turns an error, a success or a cancel into a message code
 * for the one static handler, which shows a toast. The article and video entry points also post a
 * share count to the news API before the sheet opens, and only log the reply. An empty link falls
 * back to shared_site for the shared URL, but the copy-link and poster buttons still get the link
 * exactly as passed in.
 */
package com.velteto.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.ui.App;
import com.belvaren.ui.dialog.HaiBaoShowDialog;
import com.belvaren.utils.EventUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

/**
 * All members are static, and each show method builds its own OnekeyShare, so no share state
 * carries over from one call to the next.
 */
public class SharedUtil {

    // 112 失败，113 成功，114 取消；新浪微博取消时发送的 100 不提示
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (112 == msg.what) {
                TUtils.toast("分享失败");
            } else if (113 == msg.what) {
                TUtils.toast("分享成功");
                // Only success fires the share event; failure and cancel just show a toast.
                EventUtils.sendShareAtival(App.getInstance());
            } else if (114 == msg.what) {
                TUtils.toast("分享取消");
            }
        }
    };

    /**
     * 分享文章
     *
     * @param silent    是否有编辑页面
     * @param platform  指定平台
     */
    public static void showShares(boolean silent, String platform, String title, String content, String link,
                                  String imagePath, Context context, String nid) {
        // The first showShares overload: the caller can pick a platform, and there is no poster
        // button.
        final OnekeyShare oks = new OnekeyShare();

        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.link);

        String label = "复制链接";

        // The link is captured here, before the empty-link fallback below. So with link == "", the
        // shared URL becomes shared_site, but tapping copy-link toasts "链接为空" and copies nothing.
        final String finalLink = link;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finalLink != null && !finalLink.equals("")) {
                    // The clipboard service is fetched from whatever Context the caller passed, at
                    // click time.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", finalLink);
                    cm.setPrimaryClip(mClipData);

                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "链接为空", Toast.LENGTH_SHORT).show();

                }

            }
        };

        // Adds a custom "复制链接" button with the link drawable as its icon.
        oks.setCustomerLogo(enableLogo, label, listener);


        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // Both null and "" fall back to the shared_site string resource.
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtils.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        // This overload sends null text when the content is empty. The other overloads send the
        // title instead.
        if (StringUtils.isEmpty(content)) {
            oks.setText(null);
        } else {
            oks.setText(content);
        }
        // The image URL always comes from the shared_img resource, whatever image arguments were
        // passed.
        oks.setImageUrl(context.getString(R.string.shared_img));

        oks.setSilent(silent);
        // A null platform leaves the choice to the user. A non-null one sends straight to that
        // platform.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // Checks whether SinaWeibo.NAME ends with the platform's name, which is true for
                // Sina Weibo itself. In that case it sends 100, which the handler does not act on,
                // so no toast appears.
                if (SinaWeibo.NAME.endsWith(arg0.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        });
        // The count is posted as soon as the sheet is about to open, before the user picks a
        // platform. A sheet that is opened and then cancelled is still counted.
        if (!TextUtils.isEmpty(nid)) {
            LogUtils.e("统计nid为" + nid + "的新闻的分享次数");
            countShare(nid);

        }


        // Called after all other setters, just before show, so the sheet is displayed with the
        // full configuration.
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * 分享文章，带复制链接和生成海报
     *
     * @param silent      是否有编辑界面
     * @param title       标题
     * @param content     内容摘要
     * @param link        分享链接
     * @param haibaoImage 海报图片
     * @param imgurl      海报图片为空时使用的图片
     */
    public static void showShares(boolean silent, String title, String content, String link,
                                  String haibaoImage, String imgurl, final Activity context, String nid) {
        // The poster overload: it takes no platform argument, so the user always picks from the
        // sheet. It needs an Activity because the poster dialog is built from it.
        final OnekeyShare oks = new OnekeyShare();
        //复制链接
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.link);

        String label = "复制链接";

        final String finalLink = link;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finalLink != null && !finalLink.equals("")) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", finalLink);
                    cm.setPrimaryClip(mClipData);

                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "链接为空", Toast.LENGTH_SHORT).show();

                }

            }
        };

        oks.setCustomerLogo(enableLogo, label, listener);

        //生成海报
        Bitmap haibaoLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.haibao);


        //海报url
        final String haibaoUrl;
        //如果接口返回的海报url为空，就用文章的图片生成海报
        if (!StringUtils.isEmpty(haibaoImage)) {
            // Example: haibaoImage "" and imgurl "a.jpg" give a haibaoUrl of "a.jpg". If both are
            // empty, the dialog gets the empty imgurl.
            haibaoUrl = haibaoImage;
        } else {
            haibaoUrl = imgurl;
        }


        // A second custom button, "海报", which opens HaiBaoShowDialog with the content, the chosen
        // poster URL, the title, the link as passed in (before any fallback) and nid.
        oks.setCustomerLogo(haibaoLogo, "海报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HaiBaoShowDialog(context, content, haibaoUrl, title,finalLink, nid).show();
            }
        });

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtils.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        if (StringUtils.isEmpty(content)) {
            // An empty content falls back to the title, so the shared text is never left empty
            // here unless the title is empty as well.
            oks.setText(title);
        } else {
            oks.setText(content);
        }
        oks.setImageUrl(context.getString(R.string.shared_img));

        oks.setSilent(silent);

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                if (SinaWeibo.NAME.endsWith(arg0.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        });

        // Any non-empty nid is counted. Unlike the video path, it does not have to be all digits.
        if (!TextUtils.isEmpty(nid)) {
            LogUtils.e("统计nid为" + nid + "的新闻的分享次数");
            countShare(nid);

        }


        oks.disableSSOWhenAuthorize();
        oks.show(context);

    }


    /**
     * 分享视频
     *
     * @param silent      是否启用编辑界面
     * @param platform    指定平台（空白默认为所有）
     * @param title       标题
     * @param content     内容摘要
     * @param link        分享链接
     * @param haibaoImage 海报图片
     * @param imagePath   海报图片为空时使用的图片
     * @param context     当前activity
     * @param vid
     */
    public static void showShareVideo(boolean silent, String platform, String title, String content, String link,
                                      String haibaoImage, String imagePath, final Activity context, String vid) {
        // Builds the same sheet as the poster overload of showShares, but it also accepts a target
        // platform and counts shares through the video endpoint.
        final OnekeyShare oks = new OnekeyShare();
        //复制链接
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.link);

        String label = "复制链接";

        final String finalLink = link;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finalLink != null && !finalLink.equals("")) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", finalLink);
                    cm.setPrimaryClip(mClipData);

                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "链接为空", Toast.LENGTH_SHORT).show();

                }

            }
        };

        oks.setCustomerLogo(enableLogo, label, listener);

        //生成海报
        Bitmap haibaoLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.haibao);


        //海报url
        final String haibaoUrl;
        //如果接口返回的海报url为空，就用视频的图片生成海报
        if (!StringUtils.isEmpty(haibaoImage)) {
            haibaoUrl = haibaoImage;
        } else {
            haibaoUrl = imagePath;
        }


        oks.setCustomerLogo(haibaoLogo, "海报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets vid in the slot where the article overload passes nid.
                new HaiBaoShowDialog(context, content, haibaoUrl, title,finalLink, vid).show();
            }
        });
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtils.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        if (StringUtils.isEmpty(content)) {
            oks.setText(title);
        } else {
            oks.setText(content);
        }
        oks.setImageUrl(context.getString(R.string.shared_img));

        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                if (SinaWeibo.NAME.endsWith(arg0.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        });
        // The vid must be non-empty and made only of digits to be counted. For example, "1024" is
        // posted, while "v1024" is shown but not counted.
        if (!TextUtils.isEmpty(vid) && TextUtils.isDigitsOnly(vid)) {
            LogUtils.e("统计vid为" + vid + "的视频的分享次数");
            countShareVideo(vid, context);

        }


        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }


    /**
     * 统计分享视频的次数
     *
     * @param vid
     */
    private static void countShareVideo(String vid, Context context) {

        // Each call makes a new HttpUtils. The request runs asynchronously and its result never
        // reaches the caller.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
//        站点id和视频id
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", vid);
        // The device id always comes from MyCommonUtil.getMyUUID. The uid is added only when
        // SPUtil holds a logged-in user.
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-api.example/jhxtapi//api.php?s=/SzVideo/doShare", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                LogUtils.i("countShare:" + json);


                // A null result from parsing means the body was not a JSON object, and that is
                // logged as a server error.
                final JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    // A code of 200 counts as success. fastjson's getIntValue gives 0 when "code"
                    // is missing, so a reply with no code is logged as a failure.
                    if (200 == obj.getIntValue("code")) {
                        LogUtils.e("统计成功");
                    } else {
                        LogUtils.e("统计失败");
                        LogUtils.e(obj.getString("msg"));
                    }

                } else {
                    LogUtils.e("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("统计失败" + msg);

            }
        });

    }

    /**
     * 统计文章的分享次数
     *
     * @param nid
     */
    private static void countShare(String nid) {
        // Posts only nid, with no device or user fields, unlike the video counter.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("nid", nid);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-api.example/jhxtapi//api.php?s=/News/addShareCount", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                LogUtils.i("countShare:" + json);


                final JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    // Only non-200 replies are logged, along with the server's msg. Success is
                    // silent.
                    if (200 != obj.getIntValue("code")) {
                        LogUtils.e(obj.getString("msg"));
                    }

                } else {
                    LogUtils.e("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }


    public static void showSharesDownLOad(boolean silent, String platform, String title,
                                          String link, String imagePath, Context context) {
        // Shares the download page with fixed text and the shared_img image. There is no copy-link
        // button and no share count.
        final OnekeyShare oks = new OnekeyShare();

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtils.e("link-->" + link);
        // The shared text is always this fixed literal, whatever title is passed.
        String data = "掌上资讯";
        oks.setTitle(title);
        oks.setTitleUrl(link);

        oks.setUrl(link);
        oks.setText(data);

        oks.setImageUrl(context.getString(R.string.shared_img));

        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                if (SinaWeibo.NAME.endsWith(arg0.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        });

        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }


    public static void showImgShares(boolean silent, String platform, String title, String imagePath, String nid, Context context) {
        // Shares a photo gallery page whose URL is built from nid. It adds no custom buttons and
        // posts no share count.
        final OnekeyShare oks = new OnekeyShare();

        oks.setTheme(OnekeyShareTheme.CLASSIC);//classic 界面风格
        oks.setTitle(title);
        // nid is appended unchanged to a fixed gallery URL, so a null nid yields a URL ending in
        // "null".
        String link = "https://photo-app.example/shenzhen/index.php?s=/Public/photoview/id/" + nid;

        oks.setTitleUrl(link);

        // The title and the link are joined with no separator. For example, the title "Park" gives
        // text that starts "Park" and runs straight into the URL.
        oks.setText( title + link);

        oks.setImageUrl(context.getString(R.string.shared_img));

        oks.setUrl(link);
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

                // Every cancel sends 114 here, including from Sina Weibo, so a "分享取消" toast always
                // appears.
                handler.sendEmptyMessage(114);

            }
        });

        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

}
