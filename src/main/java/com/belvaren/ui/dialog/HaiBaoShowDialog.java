/*
 * Shows a poster card in a bottom dialog and lets the user share it to WeChat, WeChat Moments or
 * QQ, or save it. The card holds a remotely loaded picture, a title, an optional subtitle and a QR
 * code for the news URL. On the first button click the card view is turned into a bitmap with
 * inset rounded corners and a soft shadow on white, cached in save_haibao and reused by later
 * clicks. Each share button first saves that bitmap to storage under the nid name and then opens a
 * OnekeyShare menu for one platform. The save button shows a toast and closes the dialog.
 */
package com.belvaren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.velteto.R;
import com.belvaren.utils.QRCodeUtil;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.utils.FileUtils;
import com.lidroid.xutils.util.LogUtils;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;

public class HaiBaoShowDialog extends Dialog implements android.view.View.OnClickListener {

    private String imgurl, title, newsurl, nid, subtitle;
    private Activity activity;
    private TextView cancel_tv, haibao_title, tip1_tv, tip2_tv, tip_tv, wx_tv, pyq_tv, qq_tv, save_tv,haibao_subtitle;
    private ImageView code_img, haibao_pic, haibao_pic_default;
    /**
     * Cached poster image; it is null until the first click and then built once, so it shows
     * whatever the card displays at that moment.
     */
    private Bitmap save_haibao;
    private RelativeLayout haibao_rv;
    private LinearLayout bottomLayout, haibao_linear;
    private ScrollView scrollView;
    private CardView haibao_cardview;

    private static final Canvas sCanvas = new Canvas();

    public HaiBaoShowDialog(Activity activity, String subtitle, String imgurl, String title, String newsurl, String nid) {
        // Only stores the arguments; the views do not exist until onCreate inflates the layout.
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
        this.imgurl = imgurl;
        this.title = title;
        this.newsurl = newsurl;
        this.nid = nid;
        this.subtitle = subtitle;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_haibao_share);
        setViewLocation();
        setCanceledOnTouchOutside(true);
        // Must run before initTypefont and setViewData, because both read the view fields this
        // call assigns.
        getViewandSetListener();
        initTypefont();
        setViewData();

    }

    private void setViewData() {
        // A null or empty URL skips loading, so the default placeholder image stays visible.
        if (!TextUtils.isEmpty(imgurl)) {
            haibao_pic.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imgurl).asBitmap().dontAnimate().into(new BitmapImageViewTarget(haibao_pic) {
                @Override
                protected void setResource(Bitmap resource) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // The scale is the card width over the bitmap width. For example, a 600 px
                    // card and a 1200x800 picture give a scale of 0.5 and a height of 400. The
                    // card width is read when the load finishes, not when it starts.
                    double scale = 1.00 * haibao_cardview.getWidth() / width;
                    height = (int) (height * scale);
                    LogUtils.e("width:" + width + "\nheight:" + height);
                    Bitmap bitmap = zoomImage(resource, width, height);
                    super.setResource(bitmap);
                    // The placeholder is hidden only after a bitmap arrives, so a failed load
                    // leaves it showing.
                    haibao_pic_default.setVisibility(View.GONE);
                }
            });
        }
        haibao_title.setText(title);
        haibao_subtitle.setText(subtitle);
        // The subtitle view is removed from the layout when the subtitle is empty, so it takes no
        // space on the poster.
        if (StringUtils.isEmpty(subtitle)){
            haibao_subtitle.setVisibility(View.GONE);
        }
        // The QR code encodes newsurl at the 60x60 size passed to QRCodeUtil.
        code_img.setImageBitmap(QRCodeUtil.createQRCodeBitmap(newsurl, 60, 60));
    }


    private void setScrollViewheight(int haibaoPicHeight) {
        int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                View.MeasureSpec.AT_MOST);
        haibao_cardview.measure(w, h);
        scrollView.measure(w, h);
        haibao_linear.measure(w, h);
        haibao_title.measure(w, h);
        bottomLayout.measure(w, h);

        int measureSvHeight = scrollView.getMeasuredHeight();
        int measureBlHeight = bottomLayout.getMeasuredHeight();

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int limitHeight = (int) (dm.heightPixels * 0.85);

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();

        int svLimitHeight = limitHeight - measureBlHeight;
        int svrealheight = measureSvHeight + activity.getResources().getDimensionPixelOffset(R.dimen.x55);
        if ((svrealheight + measureBlHeight) > limitHeight) {
            if (svLimitHeight > 0) {
                rl.height = svLimitHeight;
            }
            scrollView.setLayoutParams(rl);
        } else {
            rl.height = svrealheight;
            scrollView.setLayoutParams(rl);
            scrollView.setBackgroundColor(activity.getResources().getColor(R.color.video_info_item_default_bg));
        }


    }

    /**
     * Finds the share rows, the card parts and the label views, and routes clicks on the four rows
     * and the cancel text to onClick.
     */
    private void getViewandSetListener() {
        LinearLayout ll_WXpic = (LinearLayout) findViewById(R.id.ll_WXpic),
                ll_WXPYQpic = (LinearLayout) findViewById(R.id.ll_WXPYQpic),
                ll_QQpic = (LinearLayout) findViewById(R.id.ll_QQpic),
                ll_savepic = (LinearLayout) findViewById(R.id.save_pic);
        haibao_cardview = (CardView) findViewById(R.id.haibao_cardview);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        haibao_pic = (ImageView) findViewById(R.id.haibao_pic);
        haibao_pic_default = (ImageView) findViewById(R.id.haibao_pic_default);

        haibao_title = (TextView) findViewById(R.id.haibao_title);
        haibao_subtitle = (TextView)findViewById(R.id.haibao_subtitle);
        code_img = (ImageView) findViewById(R.id.code_img);
        tip1_tv = (TextView) findViewById(R.id.tip1_tv);
        tip2_tv = (TextView) findViewById(R.id.tip1_tv);
        tip_tv = (TextView) findViewById(R.id.tip1_tv);
        wx_tv = (TextView) findViewById(R.id.wx_tv);
        pyq_tv = (TextView) findViewById(R.id.pyq_tv);
        qq_tv = (TextView) findViewById(R.id.qq_tv);
        save_tv = (TextView) findViewById(R.id.save_tv);

        ll_WXpic.setOnClickListener(this);
        ll_WXPYQpic.setOnClickListener(this);
        ll_QQpic.setOnClickListener(this);
        ll_savepic.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    /**
     * Sets the window to full screen width and content height, with its y offset set to the screen
     * height in pixels. onWindowAttributesChanged then applies these attributes to the window.
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = height;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(lp);
    }

    @Override
    public void onClick(View v) {
        // Building the bitmap on the first click means it captures the card after the picture has
        // loaded, if the load has finished by then.
        if (save_haibao == null) {
            save_haibao = getCircleBitmap(QMUIDrawableHelper.createBitmapFromView(haibao_cardview), 1);
            LogUtils.e("初始化了！");
        }
        switch (v.getId()) {
            case R.id.ll_WXpic:
                FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                OnekeyShare oks_wx = new OnekeyShare();

                oks_wx.setPlatform(Wechat.NAME);
                oks_wx.setImageData(save_haibao);

                //启动分享菜单
                oks_wx.show(activity);
                break;
            case R.id.ll_WXPYQpic:
                FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                OnekeyShare oks_pyq = new OnekeyShare();

                oks_pyq.setPlatform(WechatMoments.NAME);
                oks_pyq.setImageData(save_haibao);

                //启动分享菜单
                oks_pyq.show(activity);
                break;
            case R.id.ll_QQpic:
                // Only the QQ share uses the returned file path, and it passes it together with
                // the in-memory bitmap.
                String path = FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                OnekeyShare oks_qq = new OnekeyShare();
                oks_qq.setPlatform(QQ.NAME);
                oks_qq.setImageData(save_haibao);
                oks_qq.setImagePath(path);

                // 启动分享菜单
                oks_qq.show(activity);
                break;
            case R.id.save_pic:
                FileUtils.saveBitmapToSDCard(save_haibao, activity, nid);
                TUtils.toast("已保存至手机相册");
                // Saving closes the dialog, while the share actions leave it open behind the share
                // menu.
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    /**
     * Builds the poster in two passes. First it draws a rounded mask and clips the source into it.
     * Then it draws that result over a white canvas that has a shadowed rounded rectangle. The
     * output has the same size as the source.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        // This is an inset of 40 px on each side. For example, an 800x1200 source is drawn into a
        // 720x1120 area starting at (40,40).
        final RectF rectF = new RectF(40, 40, output.getWidth() - 40, output.getHeight() - 40);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so only the rounded mask drawn next has
        // coverage.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, 30, 30, paint);

        // With SRC_IN, source pixels are kept only where the mask is already opaque, which clips
        // the picture to the 30 px corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole source is scaled into the inset rectangle rather than cropped, so the picture
        // shrinks by 80 px in each dimension.
        canvas.drawBitmap(bitmap, rect, rectF, paint);

        Bitmap bit = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(bit);
        shadowCanvas.drawColor(Color.WHITE);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        // A blur radius of 20 with no x or y offset spreads the gray_bg shadow evenly around the
        // rounded rectangle.
        shadowPaint.setShadowLayer(20, 0, 0, activity.getResources().getColor(R.color.gray_bg));

        shadowCanvas.drawRoundRect(rectF, 30, 30, shadowPaint);
        // The clipped image is drawn in its own layer over the shadowed rectangle, at the same
        // coordinates, and restore merges it back.
        shadowCanvas.saveLayer(new RectF(rect), null, 0);
        shadowCanvas.drawBitmap(output, rect, rect, null);
        shadowCanvas.restore();

        return bit;
    }

    /**
     * Both fonts are cached per dialog instance; the null checks load each asset only once.
     */
    private Typeface typeface, typeface_bold;

    private void initTypefont() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZBYSJT.TTF");
        }
        if (typeface_bold == null) {
            typeface_bold = Typeface.createFromAsset(activity.getAssets(), "fonts/FZCYSK.TTF");
        }
        haibao_title.setTypeface(typeface_bold);
        haibao_subtitle.setTypeface(typeface);
        cancel_tv.setTypeface(typeface);
        tip1_tv.setTypeface(typeface_bold);
        tip2_tv.setTypeface(typeface);
        tip_tv.setTypeface(typeface);
        wx_tv.setTypeface(typeface);
        qq_tv.setTypeface(typeface);
        pyq_tv.setTypeface(typeface);
        save_tv.setTypeface(typeface);

    }


    /**
     * * 实现图片的缩放并返回Bitmap * * @param bgimage * 原图bitmap对象 * @param newWidth *
     * 需要缩放成的宽度 * @param newHeight * 需要缩放成的高度 * @return 缩放后的bitmap
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // Reads the source size as floats, so the scale ratios below use floating-point division.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = (float) newWidth / width;
        // Each axis is scaled independently as target size over current size, so the aspect ratio
        // changes whenever the two ratios differ.
        float scaleHeight = (float) newHeight / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        // The matrix scales the full source area, and filtering is on, so the returned bitmap has
        // about the requested size with smoothed pixels.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);

        return bitmap;
    }
}
