/*
 * Feeds a RecyclerView with news rows from one shared NewsBean list. getItemViewType picks a
 * layout from each bean's type and rtype fields, and onBindViewHolder fills the matching holder.
 * An optional header and footer sit before and after the data, so RecyclerView positions shift by
 * one whenever a header exists. Rows can read an article aloud through the iFlytek speech
 * synthesizer. The play state lives in isplay, in one reused UpdateVoicePlayEvent and in the play
 * nid, position and tid kept in SPUtil, and every change is posted over EventBus. Comment counts
 * are fetched after data is appended and cached by nid for later binds, while child clicks from a
 * BaseQuickAdapter route to detail screens by rtype.
 */
package com.belvaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsame.main.AdListener;
import com.adsame.main.AdMediaPlayerCallback;
import com.adsame.main.AdsameBannerAd;
import com.adsame.main.AdsameVideoController;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.custorm.HorizontalListView;
import com.belvaren.modle.CommentsCountBean;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.ReadItemBean;
import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.ui.activity.DingYueGuanLiActivity;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.PindaoDetailActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.CalendarUtil;
import com.belvaren.utils.Constant;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.DisplayOptionFactory.OptionTp;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.NewsListDbTask;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Besides acting as the RecyclerView adapter, the class is the child-click listener of a
 * BaseQuickAdapter; that path reads the bean from the other adapter's data rather than from list.
 */
public class NewsItemRecycleViewAdapter extends Adapter<NewsItemRecycleViewAdapter.MyViewHolder> implements OnItemChildClickListener{
    /**
     * The header, normal and footer codes sit far above the 0 to 7 item types, so the types
     * returned for data rows never collide with them in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_NORMAL = 10001;
    private static final int TYPE_FOOTER = 10002;
    /**
     * A non-null field means that view occupies the first (header) or last (footer) adapter
     * position; getItemCount, isHeaderView, isFooterView and the position shift in binding all
     * test these fields.
     */
    private View VIEW_HEADER, VIEW_FOOTER;

	/**
	 * Each constant's number is the view type returned by getItemViewType and also the case label
	 * in onCreateViewHolder and in the MyViewHolder constructor, so renumbering one means changing
	 * all three switches together.
	 */
	public enum Itemtype {
		THREEPIC(0), LEFTPIC(1), NOPIC(2), BIGPIC(3), HORLISTVIEW(4), VHVIDEO(5), VHAD(
				6), RIGHTPIC(7);
		private int type;

		private Itemtype(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}


	/**
	 * doitemclick receives the clicked view and the list index, with the header already
	 * subtracted, from the click handler set at the end of onBindViewHolder.
	 */
	public interface onItemClick {
		public void doitemclick(View vie, int pos);

		public void docloseclick(View vie, int pos);
	}
	// 布局填充器
	protected LayoutInflater inflater;

	protected DBHelper dbHelper;

	private NewsListDbTask newsListDbTask;

	/**
	 * Holds the batch most recently passed to appendData or appendDataTop; in appendData's case
	 * this is after beans already shown have been removed from it.
	 */
	protected List<NewsBean> appendoldlist = null;

	private onItemClick listener;
	private boolean showpindao = false;
	private boolean issearch = false;
	private CustomProgressDialog dialog;
	private boolean isShowBottom = false;
	/**
	 * Maps nid to comment count from the stat request. Binds read it and treat a missing entry as
	 * zero, and clear() empties it together with list.
	 */
	private HashMap<String, Integer> commentsMap;

	protected HttpUtils httpUtils;

	protected List<NewsBean> list = null;

	private Toast mToast;

	private HListViewAdapterForSubscribe adapterForSubscribe;


	protected ImageLoader mImageLoader;
	private boolean adadded = false;
	/**
	 * Kept as an Activity because child clicks start detail screens for a result and run a
	 * transition animation on it.
	 */
	private Activity context;
	private SpeechSynthesizer mTts;

	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * One event object is shared by every post; its fields are overwritten before each post rather
	 * than a new event being built.
	 */
	private UpdateVoicePlayEvent event;
	/**
	 * True while speech is playing. getReadContent combines it with the stored play nid to choose
	 * between pause, resume, stop-and-fetch and fetch; the speech listener sets it on start and
	 * clears it on completion.
	 */
	private boolean isplay = false;
	private VHVIDEO lastPlayVideo = null;
	/**
	 * Holds the persisted play state (nid, position, tid) between binds. Empty strings mean
	 * nothing is playing, as written by onItemChildClick and onCompleted.
	 */
	private SPUtil spu;
	private NewsBean clickNb;
	/**
	 * Filled by setReadedId and by the asynchronous lookups in getReaded; only membership is
	 * recorded.
	 */
	private HashSet<String> readedNewsSet;
	private String cID = "136";
	public String PublishID = "23";
	int counter = 0;

	/**
	 * The list constructors share the given list by reference, so changes made through this
	 * adapter show in the caller's list and the reverse; init replaces a null list with a new
	 * empty one.
	 */
	public NewsItemRecycleViewAdapter(Activity context) {
		init(context, null);
	}

	public NewsItemRecycleViewAdapter(Activity context, List<NewsBean> list) {
		init(context, list);
	}

	public void setonItemClickListener(onItemClick listener) {
		this.listener = listener;
	}
	// 设置点击事件间接传递数据
	public void setClickData(NewsBean nb, View clickView) {
		this.clickNb = nb;
		this.clickView = clickView;

	}

	public NewsBean getClickNb() {
		return this.clickNb;
	}

	public View getClickView() {
		return this.clickView;
	}

	private View clickView;

	/**
	 * issearch is set after init, which does not read it. When it is true, every data row is
	 * inflated and bound with the no-picture layout.
	 */
	public NewsItemRecycleViewAdapter(Activity context, List<NewsBean> list,
			boolean issearch) {
		init(context, list);
		this.issearch = issearch;
	}

	/**
	 * This is the only constructor that sets tid; jumptoPindaoActivity, the ad callback log tags,
	 * the topic URL built in binding and the subscription adapter all read it.
	 */
	public NewsItemRecycleViewAdapter(Activity context, List<NewsBean> list,
			boolean showpindao, String tid) {
		this.showpindao = showpindao;
		this.tid = tid;
		init(context, list);
	}

	private AdsameBannerAd banner;
	private MyAdListener adlistener;
	private boolean isinited = false;
	private boolean adresumed = true;

	/**
	 * Puts the play icon back on the video row recorded in lastPlayVideo, if one is recorded;
	 * speech playback is not touched.
	 */
	public void stopPlay() {
		if (lastPlayVideo != null)
			lastPlayVideo.imvPlay.setVisibility(View.VISIBLE);
	}

	public void stopplaybannerad() {
	}

	public void resumeplaybannerad() {
	}

	/**
	 * Refreshes the horizontal subscription adapter created by the most recent bind of a type 4
	 * row, if such a row has been bound.
	 */
	public void notifyDYHDataSetChanged() {
		if (adapterForSubscribe != null)
			adapterForSubscribe.notifyDataSetChanged();
	}

	private String activityname;
	private Typeface typefacefoot;
	private String tid;

	public List<NewsBean> getAdapterData() {
		return list;
	}

	/**
	 * The index is a list index, not an adapter position; an index past the end gives null instead
	 * of throwing.
	 */
	public Object getItem(int position) {
		if (list != null && position <= list.size() - 1)
			return list.get(position);
		else
			return null;
	}

	/**
	 * Builds a banner sized to the full screen width and attaches it to the row's layout once an
	 * ad arrives. Each call replaces the banner and adlistener fields, so releasebanner acts only
	 * on the latest banner.
	 */
	private void setAdPart(String adtype, String adid, LinearLayout layout) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = 0;

		// Height keeps a fixed ratio to a width of 375 units. On a 1080 px screen, adtype "1"
		// gives 1080*100/375 = 288 and adtype "2" gives 1080*220/375 = 633 after integer division;
		// any other adtype leaves height at 0.
		if (adtype.equals("1")) {
			height = width * 100 / 375;
		} else if (adtype.equals("2")) {
			height = width * 220 / 375;
		}
		banner = new AdsameBannerAd(context, adid, width, height);
		// The listener keeps the target layout so that onReceiveAd can add the banner to it later.
		adlistener = new MyAdListener(layout);
		banner.setAdListener(adlistener);
		banner.setAdMediaPlayerCallback(new AdMediaPlayerCallback() {
			@Override
			public void onStart() {
				LogUtils.e("banner" + tid + "yong ad onstart");
			}

			@Override
			public void onResume() {
				LogUtils.e("banner" + tid + "yong ad onresume");

			}

			@Override
			public void onPrepared() {
				Log.d("banner" + tid, "video is prepared");
				// The video controller is fetched only here, after the player reports it is
				// prepared; until then adsameVideoController keeps its earlier value.
				adsameVideoController = banner.getAdsameVideoController();
				LogUtils.e("inited:" + adsameVideoController.init());
			}

			@Override
			public void onPause() {
				LogUtils.e("banner" + tid + "yong ad onpause");

			}

			@Override
			public void onLoadFail() {
				Log.d("banner" + tid, "video load fail");

			}

			@Override
			public void onCompletion() {
				Log.d("banner", "video player completion");
			}
		});

	}

	private AdsameVideoController adsameVideoController;

	/**
	 * Ignores ad rows (type "99") and rows with a media news list. For other rows it announces any
	 * running read-aloud as stopped, then sends headline rows to the subscription detail and
	 * starts a detail screen chosen by rtype for the rest.
	 */
	@Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.i("position-->"+position+"  id-->");
        NewsBean nb = (NewsBean)adapter.getData().get(position);
        if(nb!=null&&!nb.getType().equals("99")){
            if(nb.getMedianews()!=null&&nb.getMedianews().size()>0){

            }else{
                Intent mIntent = new Intent();
                mIntent.putExtra("newbean", nb);
                mIntent.putExtra("from", "newsitem");
                mIntent.putExtra("tid", tid);
                LogUtils.e("type-->"+nb.getType());
                LogUtils.i("rtype-->"+nb.getRtype());
                // Posts play=false with the previously stored tid, position and nid so the row
                // that was reading can reset its icon, then clears the stored values so the next
                // read starts fresh.
                UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
                event.setTid(spu.getPlayTid());
                event.setPosition(spu.getPlayPosition());
                event.setPlay(false);
                event.setNid(spu.getPlayNid());
                EventBus.getDefault().post(event);
                spu.setPlayTid("");
                spu.setPlayPosition("");
                spu.setPlayNid("");

                // Headline rows take their own path: the subscription detail is fetched by
                // celebrityid and started from the HTTP callback, so the intent built above is
                // dropped.
                if(nb.getIsHeadLine().equals("1")){
                    getDyhBean(nb.getCelebrityid());
                    return;
                }
                // rtype "1", "5" and "6" all open the same HTML detail screen; "2" also passes the
                // did to the album screen, "3" opens HtmlActivity and "4" opens the topic screen.
                if ("1".equals(nb.getRtype())) {
                    mIntent.setClass(context,
                            XF_NewsHtmlDetailActivity2.class);
                } else if ("2".equals(nb.getRtype())) {
                    mIntent.putExtra("did", nb.getDid());
                    mIntent.setClass(context, NewsAlbumActivity.class);
                } else if ("3".equals(nb.getRtype())) {
                    mIntent.setClass(context, HtmlActivity.class);
                } else if ("4".equals(nb.getRtype())) {
                    mIntent.setClass(context, ZhuanTiActivityNew.class);

                } else if ("5".equals(nb.getRtype())) {
                    mIntent.setClass(context,
                            XF_NewsHtmlDetailActivity2.class);

                } else if ("6".equals(nb.getRtype())) {
                    mIntent.setClass(context,
                            XF_NewsHtmlDetailActivity2.class);
                } else if ("7".equals(nb.getRtype())) {
                    // For rtype 7, h5type "1" opens the live page with the item URL. Any other
                    // h5type opens HtmlActivity.
                    if ("1".equals(nb.getH5type())) {

                        mIntent.putExtra("url", nb.getNewsurl());
                        mIntent.setClass(context,
                                WebViewActivityForZhibo.class);
                    } else if ("2".equals(nb.getH5type())) {

                        // h5type "2" and "4" both tag the intent with gotoVote "others", but only
                        // "4" also passes the item URL.
                        mIntent.putExtra("gotoVote", "others");
                        mIntent.setClass(context, HtmlActivity.class);

                    } else if ("4".equals(nb.getH5type())) {
                        mIntent.putExtra("gotoVote", "others");
                        mIntent.putExtra("url", nb.getNewsurl());
                        mIntent.setClass(context, HtmlActivity.class);
                    } else {
                        mIntent.setClass(context, HtmlActivity.class);
                    }

                } else {
                    // An unknown rtype starts nothing and skips the transition animation.
                    return;
                }
                // Started for a result with request code 0, so the host activity's
                // onActivityResult sees the return; the custom transition animation runs right
                // after the start.
                context.startActivityForResult(mIntent, 0);
                AAnim.ActivityStartAnimation(context);
            }
        }

    }

	// 去订阅号
	private void getDyhBean(String did) {
		LogUtils.e("getDYHBean");
		// Fetches writer info for the given id and, on success, opens DingYueHaoDetailActivity
		// with the parsed bean; a network failure only writes a log line.
		RequestParams params = RequestParamsUtils.getParamsNew();
		params.addBodyParameter("uid", did);
		// nowuid is added only when a user is logged in.
		if (SPUtil.getInstance().getUser() != null) {
			params.addBodyParameter("nowuid", SPUtil.getInstance().getUser().getUid());
		}
		params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));

		httpUtils.send(HttpMethod.POST,
				"https://api.example/jhxtapi//api.php?s=/Writer/writerInfo",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("getDYHBean-->" + responseInfo.result);
						JSONObject obj = FjsonUtil
								.parseObject(responseInfo.result);
						// Success needs a parsed object whose code is 200; any other code shows
						// the server-error toast.
						if (obj != null && 200 == obj.getIntValue("code")) {
							DingYueHaoBean bean = FjsonUtil.parseObject(
									obj.getString("data"), DingYueHaoBean.class);
							Intent mIntent = new Intent();
							mIntent.putExtra("bean", bean);
							mIntent.setClass(NewsItemRecycleViewAdapter.this.context,
									DingYueHaoDetailActivity.class);
							NewsItemRecycleViewAdapter.this.context.startActivity(mIntent);

						} else {
							// 数据请求失败
							TUtils.toast("服务器错误");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("DYHBean get error");
					}
				});
	}

	// 把秒级时间戳转成相对时间描述
	private String customeTime(String create_time) {
		// Turns a creation time in whole seconds into a relative label. create_time must be
		// decimal digits, or Long.valueOf throws. The difference is taken as an absolute value, so
		// a future time is labelled the same way as a past one.
		long now = System.currentTimeMillis() / 1000;
		long daySecond = 60 * 60 * 24;
		long chaTime = Math.abs(now - Long.valueOf(create_time));
		long day = chaTime / daySecond;
		String timeRes;
		// For example, a gap of 90 s gives day 0, 90/3600 = 0 and 90/60 = 1, so "1分钟前". A gap of
		// 5400 s gives "1小时前", 259200 s (3 days) gives "3天前", and any gap under 60 s gives "刚刚".
		if (day < 1) {
			if (chaTime / 3600 == 0) {
				if (chaTime / 60 == 0) {
					timeRes = "刚刚";
				} else {
					timeRes = chaTime / 60 + "分钟前";
				}
			} else {
				timeRes = chaTime / 3600 + "小时前";
			}
		} else if (day < 7) {
			timeRes = day + "天前";
		} else {
			// Gaps of seven days or more fall back to a month-day date in the device locale; the
			// seconds are multiplied by 1000 because Date takes milliseconds.
			SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
			timeRes = dateFormat.format(new Date(Long.valueOf(create_time) * 1000));
		}
		return timeRes;
	}


	@SuppressLint("ClickableViewAccessibility")
	private static class VHNOPic {
		@ViewInject(R.id.newsitem_title)
		private TextView newsitem_title;
		@ViewInject(R.id.news_no_type)
		private ImageView news_no_type;
		@ViewInject(R.id.newsitem_commentcount)
		private TextView newsitem_commentcount;
		@ViewInject(R.id.news_no_tv_time)
		private TextView newsitem_time;
		@ViewInject(R.id.nli_foot)
		private ImageView nli_foot;
		private ImageView collection_img;// 收藏

		@ViewInject(R.id.viewtimes)
		private TextView viewtimes;

		@ViewInject(R.id.pindaotv)
		private TextView pindaotv;
		@ViewInject(R.id.newsitem_copyfrom)
		private TextView newsitem_copyfrom;
		@ViewInject(R.id.playnews)
		private ImageView play_no_news;
		@ViewInject(R.id.play_root_ll)
		private LinearLayout play_root_ll;

		public VHNOPic(View v) {
			ViewUtils.inject(this, v);

		}

	}

	@SuppressLint("ClickableViewAccessibility")
	private static class VHLeftPic {
		@ViewInject(R.id.newsitem_title)
		private TextView newsitem_title;
		@ViewInject(R.id.newsitem_img)
		private RoundedImageView newsitem_img;

		@ViewInject(R.id.newsitem_copyfrom)
		private TextView newsitem_copyfrom;

		@ViewInject(R.id.newsitem_time)
		private TextView newsitem_time;

		@ViewInject(R.id.newstype)
		private ImageView newstype;
		@ViewInject(R.id.newsitem_commentcount)
		private TextView newsitem_commentcount;
		@ViewInject(R.id.nli_foot)
		private ImageView nli_foot;
		@ViewInject(R.id.newstype2)
		private ImageView yuanchuang;

		@ViewInject(R.id.playnews)
		private ImageView playnews;
		@ViewInject(R.id.viewtimes)
		private TextView viewtimes;

		@ViewInject(R.id.play_root_ll)
		private LinearLayout play_root_ll;

		@ViewInject(R.id.pindaotv)
		private TextView pindaotv;

		@ViewInject(R.id.isvideoiv)
		private ImageView isvideoiv;
		public VHLeftPic(View v) {
			ViewUtils.inject(this, v);

		}

	}

	private static class VHBIGPic {
		@ViewInject(R.id.newsitem_title)
		private TextView newsitem_title;
		@ViewInject(R.id.newsitem_img)
		private RoundedImageView newsitem_img;
		@ViewInject(R.id.news_big_type)
		private ImageView news_big_type;
		@ViewInject(R.id.news_big_tv_time)
		private TextView newsitem_time;
		@ViewInject(R.id.img_play_id)
		private ImageView img_play_id;
		@ViewInject(R.id.viewtimes)
		private TextView viewtimes;
		@ViewInject(R.id.playnews_root_ll)
		private LinearLayout playnews_root_ll;
		@ViewInject(R.id.pindaotv)
		private TextView pindaotv;
		@ViewInject(R.id.playnews)
		private ImageView play_big_news;
		@ViewInject(R.id.newsitem_copyfrom)
		private TextView newsitem_copyfrom;

		public VHBIGPic(View v) {
			ViewUtils.inject(this, v);

		}

	}

	private static class READITEM {
		@ViewInject(R.id.read_read)
		private TextView read_read;
		@ViewInject(R.id.read_root)
		private LinearLayout read_root;
		@ViewInject(R.id.read_search)
		private LinearLayout read_search;

		public READITEM(View v) {
			ViewUtils.inject(this, v);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private static class VHThree {
		@ViewInject(R.id.newsitem_title)
		private TextView newsitem_title;
		@ViewInject(R.id.news_3_item1)
		private RoundedImageView img0;
		@ViewInject(R.id.news_3_item2)
		private RoundedImageView img1;
		@ViewInject(R.id.news_3_item3)
		private RoundedImageView img2;
		@ViewInject(R.id.news_3_tv_time)
		private TextView newsitem_time;
		@ViewInject(R.id.newsitem_comments)
		private TextView newsitem_comments;
		@ViewInject(R.id.newsitem_copyfrom)
		private TextView newsitem_copyfrom;
		@ViewInject(R.id.news_3_type)
		private ImageView news_3_type;
		@ViewInject(R.id.newsitem_foot)
		private ImageView newsitem_foot;
		@ViewInject(R.id.viewtimes)
		private TextView viewtimes;
		@ViewInject(R.id.playnews)
		private ImageView play_3_news;
		@ViewInject(R.id.play_root_ll)
		private LinearLayout play_root_ll;
		@ViewInject(R.id.pindaotv)
		private TextView pindaotv;

		public VHThree(View v) {
			ViewUtils.inject(this, v);
		}
	}

	/**
	 * Bound for video rows (types 5 and 9 in onBindViewHolder); imvPlay is also the icon that
	 * stopPlay makes visible again.
	 */
	private static class VHVIDEO {
		@ViewInject(R.id.time_tx)
		private TextView time_tx;
		@ViewInject(R.id.video_from_tx)
		private TextView video_from_tx;
		@ViewInject(R.id.video_edit_tx)
		private TextView video_edit_tx;
		@ViewInject(R.id.imv_preview)
		private RoundedImageView imvPreview;// 预览
		@ViewInject(R.id.title)
		private TextView title;
		@ViewInject(R.id.imv_video_play)
		private ImageView imvPlay;
		@ViewInject(R.id.viewtimes)
		private TextView viewcount;
		@ViewInject(R.id.newstype)
		private ImageView newstype;

		@ViewInject(R.id.pindaotv)
		private TextView pindaotv;

		@ViewInject(R.id.video_info_rl)
		private RelativeLayout video_info_rl;

		public VHVIDEO(View v) {
			ViewUtils.inject(this, v);
		}

	}

	private static class VHSCROLL {
		@ViewInject(R.id.tv_subscribe_scroll_news)
		private TextView tv_subscribe_scroll_news;
		@ViewInject(R.id.news_hlistview)
		private HorizontalListView news_hlistview;
		@ViewInject(R.id.dyh_viewmore)
		private TextView dyh_viewmore;

		public VHSCROLL(View v) {
			ViewUtils.inject(this, v);

		}

	}


	private static class VHSCROLL_441 {
		@ViewInject(R.id.tv_subscribe_scroll_news)
		private TextView tv_subscribe_scroll_news;
		@ViewInject(R.id.news_hlistview)
		private HorizontalListView news_hlistview;
		@ViewInject(R.id.dyh_viewmore)
		private TextView dyh_viewmore;

		public VHSCROLL_441(View v) {
			ViewUtils.inject(this, v);
		}

	}
	/**
	 * Uses the same ids as the other scroll holders, but its list is a RecyclerView rather than a
	 * HorizontalListView, so it needs a RecyclerView adapter.
	 */
	private static class VHSCROLL_ZHUANTI {
		@ViewInject(R.id.tv_subscribe_scroll_news)
		private TextView tv_subscribe_scroll_news;
		@ViewInject(R.id.news_hlistview)
		private RecyclerView news_hlistview;
		@ViewInject(R.id.dyh_viewmore)
		private TextView dyh_viewmore;

		public VHSCROLL_ZHUANTI(View v) {
			ViewUtils.inject(this, v);
		}

	}

	private static class  VHZHUANTINEW{
		@ViewInject(R.id.newsitem_title)
		private TextView newsitem_title;
		@ViewInject(R.id.newsitem_img)
		private ImageView newsitem_img;
		public  VHZHUANTINEW(View v){
			ViewUtils.inject(this, v);
		}
	}

	private void initHListZhuanti(VHSCROLL_ZHUANTI vhscrollZhuanti, JSONObject obj) {
	}

	public void setFontSize(float mfontSize) {
		notifyDataSetChange();
	}

	/**
	 * Shared setup for all constructors. It leaves showpindao, issearch and tid alone, which is
	 * why the constructors can set those before or after calling it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void init(Activity context, List<NewsBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes a fresh ArrayList, so appendData, clear and binding can use list
		// without checking for null.
		if (list == null) {
			this.list = new ArrayList<NewsBean>();
		} else {
			this.list = list;
		}
		mImageLoader = ImageLoader.getInstance();
		dbHelper = DBHelper.getInstance(context);
		httpUtils = new HttpUtils();
		// The speech utility is registered before the synthesizer is created, and setParam then
		// configures that synthesizer.
		SpeechUtility.createUtility(context, "appid=" + "YOUR_IFLYTEK_APPID");
		mTts = SpeechSynthesizer.createSynthesizer(context,
				null);
		setParam();
		event = new UpdateVoicePlayEvent();
		isplay = false;
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        spu = SPUtil.getInstance();
		commentsMap = new HashMap<>();
		readedNewsSet = new HashSet<>();
		newsListDbTask = new NewsListDbTask(context);

		// isShowBottom is switched on only when the host activity's full class name is
		// MainActivity or ZhuanTiActivityNew in the ui.activity package.
		activityname = context.getClass().getName();
		if (activityname.equals("com.belvaren.ui.activity.MainActivity") || activityname.equals("com.belvaren.ui.activity.ZhuanTiActivityNew")) {
			isShowBottom = true;
		}

	}

	/**
	 * The header becomes adapter position 0 and every data row shifts down by one; the insert
	 * notice lets RecyclerView animate the change instead of rebinding everything.
	 */
	public void setHeaderView(View headerView) {
		VIEW_HEADER = headerView;
		notifyItemInserted(0);
	}

	public void removeHeaderView() {
		VIEW_HEADER = null;
	}

	private boolean haveHeaderView() {
		return  VIEW_HEADER != null;
	}

	/**
	 * Because the field is set first, getItemCount() already includes the footer, so
	 * getItemCount() - 1 is the footer's own position.
	 */
	public void setFooterView(View footerView) {
		VIEW_FOOTER = footerView;
		notifyItemInserted(getItemCount() - 1);
	}
	public boolean haveFooterView() {
		return VIEW_FOOTER != null;
	}
	private boolean isHeaderView(int position) {
		return haveHeaderView() && position == 0;
	}

	/**
	 * The footer is the last adapter position, which depends on the current list size, so the
	 * answer moves whenever data is appended.
	 */
	private boolean isFooterView(int position) {
		return haveFooterView() && position == getItemCount() - 1;
	}

	//参数设置
	private void setParam() {
		// Resets all synthesizer parameters by passing null for PARAMS, or creates the synthesizer
		// if it is missing, before applying the voice, speed, pitch, volume, stream, focus and
		// output-file settings.
		if (mTts != null) {
			LogUtils.i("清除");
			mTts.setParameter(SpeechConstant.PARAMS, null);
		} else {
			LogUtils.i("创建");
			mTts = SpeechSynthesizer.createSynthesizer(context,
					null);
		}
		// 根据合成引擎设置相应参数
		if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			// 设置在线合成发音人
			LogUtils.i("mtts-->" + mTts);

			// Voice, speed, pitch and volume are applied only when the engine type is cloud, which
			// is mEngineType's starting value.
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
			// 设置合成语速
			mTts.setParameter(SpeechConstant.SPEED, "50");
			// 设置合成音调
			mTts.setParameter(SpeechConstant.PITCH, "50");
			// 设置合成音量
			mTts.setParameter(SpeechConstant.VOLUME, "50");
		}
		// 设置播放器音频流类型
		mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
		// 设置播放合成音频打断音乐播放
		mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
		// 设置音频保存路径，保存音频格式
		mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// The synthesized audio is also saved as a wav file at msc/tts.wav under the external
		// storage root.
		mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment
				.getExternalStorageDirectory() + "/msc/tts.wav");
	}

	/**
	 * With isClearOld, the old rows are dropped first. Otherwise beans already in the adapter are
	 * removed from the incoming list itself, by NewsBean equality, which changes the caller's list
	 * too. Callers send their own change notice; the count callback redraws again when it
	 * succeeds.
	 */
	public void appendData(List<NewsBean> list, boolean isClearOld) {
		if (list != null) {
			if (isClearOld) {
				this.list.clear();
			} else {
				// 若当前数据列表 已经存在 将其清除
				list.removeAll(this.list);
			}
			appendoldlist = list;
			this.list.addAll(list);

			// Comment counts are requested only for the beans just added, not for the rows already
			// held.
			if(list!=null&&list.size()>0){
				LogUtils.i("list size-->"+list.size());
				getCommentsCounts(list);
			}
		}
	}

    /**
     * New beans go to the front with no duplicate removal, and the comment counts are then
     * requested for the whole merged list, not only for the new beans.
     */
    public void appendDataTop(List<NewsBean> list, boolean isClearOld) {
        if (list != null) {
            if (isClearOld) {
                this.list.clear();
            }
            appendoldlist = list;
            this.list.addAll(0,list);

            if(list!=null&&list.size()>0){
                getCommentsCounts(this.list);
            }
        }
    }

	/**
	 * Joins every nid with commas and drops the trailing comma, so nids 11 and 12 give "11,12".
	 * The early return for a null or empty list matters, because substring(0, -1) would throw on
	 * an empty builder.
	 */
	private void getCommentsCounts(List<NewsBean> list) {
		if(list==null||list.size()<1){
			return;
		}
		StringBuilder sb = new StringBuilder();
		for(NewsBean nb:list){
			sb.append(nb.getNid());
			sb.append(",");
		}
		RequestParams params = RequestParamsUtils.getParams();
		params.addBodyParameter("type", Constant.TYPE.NewsA.toString());
		params.addBodyParameter("nids", sb.substring(0,sb.length()-1));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Stat/getStat",params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getCommentsCounts-->"+responseInfo.result);
				JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
				if(obj!=null){
					if (200 == obj.getIntValue("code")) {
						// 请求 获得阅读 评论 点赞的数据
						List<CommentsCountBean> li = JSONObject.parseArray(obj.getString("data"), CommentsCountBean.class);
						if(li!=null){
							for(CommentsCountBean cc:li){

								// A c_num that cannot be parsed as an integer is stored as 0,
								// which binding treats the same as having no comments.
								Integer count=0;
								try {
									count = Integer.parseInt(cc.getC_num());
								} catch (Exception e) {
								}
								commentsMap.put(cc.getNid(),count );
							}

							// One full redraw runs after the whole batch is stored, so rows
							// already on screen pick up their counts.
							NewsItemRecycleViewAdapter.this.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("loginSubmit error-->" + msg);
			}
		});
	}

	/**
	 * Empties the data and the counts without sending a change notice, so callers must notify
	 * RecyclerView themselves; readedNewsSet and the stored play state are kept.
	 */
	public void clear() {
		this.list.clear();
		commentsMap.clear();

	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}


	/**
	 * Records the nid in memory first, then sets only the isreaded column to 1 on the matching
	 * news-list row. A nid that is not an integer makes parseInt throw, and the catch then skips
	 * only the database update.
	 */
	public void setReadedId(String nid){
		readedNewsSet.add(nid);
		NewsBeanDB nbdb = null;
		try {
			nbdb = new NewsBeanDB();
			nbdb.setNid(Integer.parseInt(nid));
			nbdb.setIsreaded(1);
			dbHelper.getNewsListDbUtils().update(nbdb, WhereBuilder.b("nid",
						"=", nid), new String[] { "isreaded" });
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Returns the number of Itemtype constants, which is 8.
	 */
	public int getViewTypeCount() {
		return Itemtype.values().length;
	}

	/**
	 * Puts each listed item in the news list table, so that a read mark has a row to update.
	 * Lookups answer asynchronously. Matching ids are added to readedNewsSet without a redraw.
	 */
	public void getReaded(List<NewsBean> list) {
		if (list != null && list.size() > 0) {
			for (final NewsBean nb : list) {
				newsListDbTask.isRead(nb.getNid(), new I_Result() {

					@Override
					public void setResult(Boolean flag) {
						if (flag) {
							readedNewsSet.add(nb.getNid());
						}
					}
				});
			}
		}
	}

	private void notifyDataSetChange() {
		notifyDataSetChanged();
		LogUtils.e("notify");

	}

	/**
	 * Reuses one Toast, so quick successive tips replace the text of the same toast instead of
	 * queueing new ones.
	 */
	private void showTip(String str) {
		mToast.setText(str);
		mToast.show();
	}

	/**
	 * Chooses among four cases by isplay and by whether nid equals the stored play nid. Playing
	 * the same item pauses it; playing another item stops it and fetches the new text; when idle,
	 * the stored item resumes and any other item is fetched. Pause and resume post the new state
	 * at once, while a fetched item is announced later by the listener's onSpeakBegin.
	 */
	private void getReadContent(final String position, String nid,
								final SynthesizerListener listener) {
		if (isplay) {
			if (nid.equals(spu.getPlayNid())) {
				isplay = false;
				mTts.pauseSpeaking();
				event.setPlay(false);
				event.setNid(spu.getPlayNid());
				event.setPosition(position);
				// The first bean's tid stands for the whole list, so the event carries that tid
				// whichever row was clicked.
				event.setTid((list.get(0).getTid()));
				EventBus.getDefault().post(event);
			} else {
				mTts.stopSpeaking();
				LogUtils.e("getReadContent");
				RequestParams params = RequestParamsUtils.getParamsNew();
				params.addBodyParameter("nid", nid);

				httpUtils.send(HttpMethod.POST,
						"https://api.example/jhxtapi//api.php?s=/Song/getSingleSongNews",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtils.e("getReadContent"
										+ responseInfo.result);
								JSONObject obj = FjsonUtil
										.parseObject(responseInfo.result);
								readcontent(obj, listener);
							}

							@Override
							public void onFailure(HttpException error,
												  String msg) {
								LogUtils.i("failed msg-->" + msg);

							}
						});
			}

		} else {
			if (nid.equals(spu.getPlayNid())) {
				mTts.resumeSpeaking();
				isplay = true;
				event.setPlay(true);
				event.setNid(spu.getPlayNid());
				event.setTid((list.get(0).getTid()));
				event.setPosition(position);
				EventBus.getDefault().post(event);
			} else {
				LogUtils.e("getReadContent");
				RequestParams params = RequestParamsUtils.getParamsNew();
				params.addBodyParameter("nid", nid);
				httpUtils.send(HttpMethod.POST,
						"https://api.example/jhxtapi//api.php?s=/Song/getSingleSongNews",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtils.e("getReadContent"
										+ responseInfo.result);
								JSONObject obj = FjsonUtil
										.parseObject(responseInfo.result);
								readcontent(obj, listener);
							}

							@Override
							public void onFailure(HttpException error,
												  String msg) {
								LogUtils.i("failed msg-->" + msg);
							}
						});
			}


		}
	}

	/**
	 * Speaks the title followed by the content for code 200, shows a toast for 209, logs 210 and
	 * ignores any other code; startSpeaking's return code is only logged.
	 */
	private void readcontent(JSONObject obj, SynthesizerListener listener) {
		switch (obj.getIntValue("code")) {
			case 200:
				ReadItemBean readItemBean = FjsonUtil.parseObject(
						obj.getString("data"), ReadItemBean.class);
				// The listener is the one built in onBindViewHolder for the clicked row, so its
				// callbacks update the play state for that row's index.
				int code = mTts.startSpeaking(readItemBean.getTitle()
						+ readItemBean.getContent(), listener);
				LogUtils.i("code-->" + code);
				break;
			case 209:
				// 暂无数据
				Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				break;
			case 210:
				LogUtils.e("参数有误！");
				break;
			default:
				break;
		}

	}

	/**
	 * Shares the item's newsurl with a query suffix; for a logged-in user the link becomes newsurl
	 * + "&share=1&uid=" + uid + "&device=" + the device id. The first image becomes the thumbnail,
	 * or null when the bean has no images.
	 */
	private void listItemShare(NewsBean nb) {
		if (nb != null) {
			LogUtils.i("click share");
			if (nb != null) {
				String imgurl = null;
				if (nb.getImgs() != null && nb.getImgs().length > 0) {
					imgurl = nb.getImgs()[0];
				}
				StringBuffer sb = new StringBuffer();
				sb.append("&share=1");
				if (spu.getUser() != null) {
					sb.append("&uid=" + spu.getUser().getUid());
				}
				sb.append("&device=" + MyCommonUtil.getMyUUID(context));
				SharedUtil.showShares(true, null, nb.getTitle(),
						nb.getOutline(), nb.getNewsurl() + sb.toString(),
						imgurl, context, nb.getNid());

			}
		}
	}

	public void isCollection(ImageView iv_collection, NewsBean nb) {

	}

    /**
     * Header and footer types reuse the stored views. In search mode, every other type inflates
     * the no-picture layout and builds a type 2 holder. Otherwise the view type selects the
     * layout, and an unknown type yields a null holder.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        if(viewType==TYPE_HEADER){
            holder = new MyViewHolder(VIEW_HEADER);
        }else if(viewType==TYPE_FOOTER){
            holder = new MyViewHolder(VIEW_FOOTER);
        }else{
            if (issearch) {
                View convertView = inflater.inflate(
                        R.layout.news_list_item_nopic_layout, parent, false);
                holder = new MyViewHolder(convertView, 2);
            } else {
                switch (viewType) {
                    case 0:
                        View convertView = inflater.inflate(
                                R.layout.news_3_item_layout, parent, false);
                        holder = new MyViewHolder(convertView, viewType);
                        break;
                    case 1:
                        View convertView1 = inflater.inflate(
                                R.layout.news_list_item_layout, parent, false);
                        holder = new MyViewHolder(convertView1, viewType);
                        break;
                    case 2:
                        View convertView2 = inflater.inflate(
                                R.layout.news_list_item_nopic_layout, parent, false);
                        holder = new MyViewHolder(convertView2, viewType);
                        break;
                    case 3:
                        View convertView3 = inflater.inflate(
                                R.layout.news_list_bigitem_layout, parent, false);
                        holder = new MyViewHolder(convertView3, viewType);
                        break;
                    case 4:
                        View convertView4 = inflater.inflate(
                                R.layout.news_subscribe_list_scroll_layout, parent,
                                false);
                        holder = new MyViewHolder(convertView4, viewType);
                        break;
                    // Types 8 and 9 share the video layout with type 5.
                    case 5:
                    case 8:
                    case 9:
                        View convertView5 = inflater.inflate(
                                R.layout.recycle_videoitem, parent, false);
                        holder = new MyViewHolder(convertView5, viewType);
                        break;
                    case 6:
                        View convertView6 = inflater.inflate(
                                R.layout.activity_banner, parent, false);
                        holder = new MyViewHolder(convertView6, viewType);
                        break;
                    case 7:
                        View convertView7 = inflater.inflate(
                                R.layout.news_list_item__right_layout, parent, false);
                        holder = new MyViewHolder(convertView7, viewType);
                        break;
                    default:
                        holder = null;
                        break;
                }
            }

        }

        return holder;
    }

	/**
	 * Dismisses only when the dialog exists and is showing, so it is harmless to call before
	 * showDialog.
	 */
	public void disMissDialog(){
        if(dialog!=null&&dialog.isShowing())
		dialog.dismiss();
	}

	/**
	 * Creates the progress dialog on first use and reuses it after that.
	 */
	public void showDialog(){
        if(dialog ==null){
            dialog =  CustomProgressDialog.createDialog(this.context, false);
        }
		dialog.show();
	}

	/**
	 * A tid of "303" or "316303" opens the subscription detail fetched by the bean's did; any
	 * other tid opens PindaoDetailActivity with the whole bean.
	 */
	private void jumptoPindaoActivity(NewsBean tempfinalnb) {
		LogUtils.e(tempfinalnb.getTidname());
		if (tid.equals("303") || tid.equals("316303")) {
			// 订阅号直接跳转到订阅号详情
			getDyhBean(tempfinalnb.getDid());
		} else {
			Intent intent = new Intent(context, PindaoDetailActivity.class);
			intent.putExtra("bean", tempfinalnb);
			context.startActivity(intent);
		}
	}

    /**
     * Leaves header and footer rows untouched. For data rows it converts the adapter position to a
     * list index, builds a speech listener tied to that index, fills the holder for the row's type
     * (or the no-picture holder in search mode), and finally wires the row click to the
     * onItemClick listener. A holder of the wrong class makes the method return early, which also
     * skips the click wiring.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final  int adapterPosition) {
        if(isHeaderView(adapterPosition)||isFooterView(adapterPosition))
            return;
        final  int position;
        // With a header present, adapter position 3 maps to list index 2.
        if(haveHeaderView()){
            position  = adapterPosition-1;
        }else{
            position = adapterPosition;
        }
       // Each bind makes its own listener that captures this row's index, so the callbacks of a
       // speech refer to the row that started it.
       final SynthesizerListener listener = new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

                // onSpeakBegin first posts play=false for the previously stored item so its row
                // resets. It then stores this row's nid, its index and the list's tid, and posts
                // play=true for this row, reusing the same event object for both posts.
                event.setPlay(false);
                event.setPosition((spu.getPlayPosition()));
                event.setTid((spu.getPlayTid()));
                event.setNid(spu.getPlayNid());
                EventBus.getDefault().post(event);
                isplay = true;
                spu.setPlayNid(list.get(position).getNid());
                spu.setPlayPosition(position + "");
                spu.setPlayTid(list.get(0).getTid());
                event.setTid((list.get(0).getTid()));
                event.setPlay(true);
                event.setPosition(position + "");
                event.setNid(list.get(position).getNid());
                EventBus.getDefault().post(event);
                LogUtils.e("kdxfspeak" + position);
            }

            @Override
            public void onBufferProgress(int arg0, int arg1, int arg2,
                                         String arg3) {

            }

            @Override
            public void onSpeakPaused() {
                LogUtils.e("kdxfpause" + position);
            }

            @Override
            public void onSpeakProgress(int arg0, int arg1, int arg2) {

            }

            @Override
            public void onCompleted(SpeechError arg0) {
                // Completion clears the stored nid, so the next click on this row starts a fresh
                // fetch instead of resuming.
                isplay = false;
                spu.setPlayNid("");
                event.setTid((list.get(0).getTid()));
                event.setPlay(false);
                event.setNid(list.get(position).getNid());
                event.setPosition(position + "");
                EventBus.getDefault().post(event);
                LogUtils.e("kdxfcomplete" + position);
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

            }

            @Override
            public void onSpeakResumed() {
                LogUtils.e("kdxfresume" + position);

            }
        };
        // The type is looked up by adapter position, because getItemViewType applies its own
        // header shift.
        int type = getItemViewType(adapterPosition);
        final NewsBean nb = list.get(position);

		final NewsBean tempfinalnb = nb;
		// 搜索列表统一使用无图布局
		if (issearch) {
			if (!(holder.view instanceof VHNOPic)) {
				return;
			}
			VHNOPic vhnoPic = (VHNOPic) holder.view;
			vhnoPic.newsitem_copyfrom.setTypeface(typefacefoot);
			vhnoPic.newsitem_title.setText(nb.getTitle());
			if (showpindao && !TextUtils.isEmpty(nb.getTidname())) {
				vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
				vhnoPic.pindaotv.setVisibility(View.VISIBLE);
				vhnoPic.pindaotv.setText(nb.getTidname());
				vhnoPic.pindaotv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						jumptoPindaoActivity(tempfinalnb);
					}
				});
			} else {
				vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(nb.getCopyfrom())) {
					vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
					vhnoPic.newsitem_copyfrom.setText("");
				} else {
					vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
					vhnoPic.newsitem_copyfrom.setText(nb.getCopyfrom());
				}
				vhnoPic.pindaotv.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(nb.getViewcount())) {
				vhnoPic.viewtimes.setText("0");
			} else {
				vhnoPic.viewtimes.setText(nb.getViewcount());
			}

			final String readnid = nb.getNid();
			// The read-aloud button is hidden for rtype "4" and "7" and for beans whose isread is
			// "0". Otherwise its icon follows isReading(), and a click runs getReadContent for
			// this row.
			if (nb.getRtype().equals("4") || nb.getRtype().equals("7") || nb.getIsread().equals("0")) {
				vhnoPic.play_no_news.setVisibility(View.GONE);
			} else {
				vhnoPic.play_no_news.setVisibility(View.VISIBLE);
				if (nb.isReading()) {
					vhnoPic.play_no_news.setImageResource(R.drawable.stop);
				} else {
					vhnoPic.play_no_news.setImageResource(R.drawable.start);
				}
				vhnoPic.play_root_ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getReadContent("" + position, readnid, listener);
					}
				});
			}

			// Counts come from the cached map. A count above zero is shown and also written back
			// into the bean's comcount, while a missing or zero count hides the label.
			Integer counts = commentsMap.get(nb.getNid());
			if (counts == null) {
				counts = 0;
			}
			if (counts > 0) {
				vhnoPic.newsitem_commentcount
						.setVisibility(View.VISIBLE);
				nb.setComcount(counts + "");
				vhnoPic.newsitem_commentcount.setText("评论  "
						+ counts + "");
			} else {
				vhnoPic.newsitem_commentcount.setVisibility(View.GONE);
			}
			vhnoPic.newsitem_time.setText(CalendarUtil
					.friendlyTime(nb.getUpdate_time()));

			if (StringUtils.isEmpty(nb.getNewsflag())) {
				vhnoPic.news_no_type.setVisibility(View.GONE);
			} else {
				vhnoPic.news_no_type.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(nb.getNewsflag(),
						vhnoPic.news_no_type);
			}
		} else {
			switch (type) {
				// 三张图
				case 0: {
					if (!(holder.view instanceof VHThree)) {
						return;
					}
					VHThree vhThree = (VHThree) holder.view;
					vhThree.newsitem_copyfrom.setTypeface(typefacefoot);

					// When showpindao is on and the bean has a tidname, the channel label replaces
					// the source label and opens the channel page. Otherwise the source label
					// shows only when copyfrom is non-empty.
					if (showpindao && !TextUtils.isEmpty(nb.getTidname())) {
						vhThree.newsitem_copyfrom.setVisibility(View.GONE);
						vhThree.pindaotv.setVisibility(View.VISIBLE);
						vhThree.pindaotv.setText(nb.getTidname());
						vhThree.pindaotv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								jumptoPindaoActivity(tempfinalnb);

							}
						});
					} else {
						vhThree.newsitem_copyfrom.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(nb.getCopyfrom())) {
							vhThree.newsitem_copyfrom.setVisibility(View.GONE);
							vhThree.newsitem_copyfrom.setText("");
						} else {

							vhThree.newsitem_copyfrom.setVisibility(View.VISIBLE);
							vhThree.newsitem_copyfrom.setText(nb.getCopyfrom());
						}
						vhThree.pindaotv.setVisibility(View.GONE);
					}

					vhThree.newsitem_title.setText(nb.getTitle());
					if (TextUtils.isEmpty(nb.getViewcount())) {
						vhThree.viewtimes.setText("0");
					} else {
						vhThree.viewtimes.setText(nb.getViewcount());
					}

					final String readnid = nb.getNid();
					if (nb.getRtype().equals("4") || nb.getRtype().equals("7") || nb.getIsread().equals("0")) {
						vhThree.play_3_news.setVisibility(View.GONE);
					} else {
						vhThree.play_3_news.setVisibility(View.VISIBLE);
						if (nb.isReading()) {
							vhThree.play_3_news.setImageResource(R.drawable.stop);
						} else {
							vhThree.play_3_news.setImageResource(R.drawable.start);
						}
						vhThree.play_root_ll.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								getReadContent("" + position, readnid, listener);
							}
						});
					}


					vhThree.newsitem_time.setText(CalendarUtil
							.friendlyTime(nb.getUpdate_time()));
					Integer counts = commentsMap.get(nb.getNid());
					if (counts == null) {
						counts = 0;
					}
					if (counts > 0) {
						vhThree.newsitem_comments.setVisibility(View.VISIBLE);
						nb.setComcount(counts + "");
						vhThree.newsitem_comments.setText("评论  "
								+ counts + "");
					} else {
						vhThree.newsitem_comments.setVisibility(View.GONE);
					}


					// Slots without an image are loaded with "" so a recycled holder does not keep
					// another row's picture; for example, two images fill img0 and img1 and clear
					// img2. An empty array changes no slot.
					String[] imgs = nb.getImgs();
					if (imgs.length == 1) {
						mImageLoader.displayImage(imgs[0], vhThree.img0,
								DisplayOptionFactory.getOption(OptionTp.Small));
						mImageLoader.displayImage("", vhThree.img1,
								DisplayOptionFactory.getOption(OptionTp.Small));
						mImageLoader.displayImage("", vhThree.img2,
								DisplayOptionFactory.getOption(OptionTp.Small));
					} else if (imgs.length == 2) {
						mImageLoader.displayImage(imgs[0], vhThree.img0,
								DisplayOptionFactory.getOption(OptionTp.Small));
						mImageLoader.displayImage(imgs[1], vhThree.img1,
								DisplayOptionFactory.getOption(OptionTp.Small));
						mImageLoader.displayImage("", vhThree.img2,
								DisplayOptionFactory.getOption(OptionTp.Small));
						vhThree.img0.setTag(null);
					} else if (imgs.length > 2) {
						mImageLoader.displayImage(imgs[0], vhThree.img0,
								DisplayOptionFactory.getOption(OptionTp.Small));
						mImageLoader.displayImage(imgs[1], vhThree.img1,
								DisplayOptionFactory.getOption(OptionTp.Small));
						mImageLoader.displayImage(imgs[2], vhThree.img2,
								DisplayOptionFactory.getOption(OptionTp.Small));
					}
					if (StringUtils.isEmpty(nb.getNewsflag())) {
						vhThree.news_3_type.setVisibility(View.GONE);
					} else {
						vhThree.news_3_type.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(nb.getNewsflag(),
								vhThree.news_3_type);
					}

					if ("2".equals(nb.getRtype())) {
					} else if ("3".equals(nb.getRtype())) {
					} else if ("4".equals(nb.getRtype())) {
					} else if ("7".equals(nb.getRtype())) {
					} else {

					}

					break;
				}
				// 左图、右图
				case 7:
				// Right-picture rows (type 7) share this branch and the VHLeftPic holder; only the
				// inflated layout differs.
				case 1: {
					if (!(holder.view instanceof VHLeftPic)) {
						return;
					}
					VHLeftPic vhLeftPic = (VHLeftPic) holder.view;
					vhLeftPic.newsitem_copyfrom.setTypeface(typefacefoot);
					vhLeftPic.newsitem_title.setText(nb.getTitle());
					vhLeftPic.newsitem_copyfrom.setTypeface(typefacefoot);
					vhLeftPic.newsitem_title.setText(nb.getTitle());

					if (showpindao && !TextUtils.isEmpty(nb.getTidname())) {
						vhLeftPic.newsitem_copyfrom.setVisibility(View.GONE);
						vhLeftPic.pindaotv.setVisibility(View.VISIBLE);
						vhLeftPic.pindaotv.setText(nb.getTidname());
						vhLeftPic.pindaotv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								jumptoPindaoActivity(tempfinalnb);

							}
						});
					} else {
						vhLeftPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(nb.getCopyfrom())) {
							vhLeftPic.newsitem_copyfrom.setVisibility(View.GONE);
							vhLeftPic.newsitem_copyfrom.setText("");
						} else {
							vhLeftPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
							vhLeftPic.newsitem_copyfrom.setText(nb.getCopyfrom());
						}
						vhLeftPic.pindaotv.setVisibility(View.GONE);
					}

	                if ("4".equals(nb.getRtype()) || "7".equals(nb.getRtype()) || "0".equals(nb.getIsread())) {
	                    vhLeftPic.playnews.setVisibility(View.GONE);
	                } else {
	                    vhLeftPic.playnews.setVisibility(View.VISIBLE);
	                    if (nb.isReading()) {
	                        vhLeftPic.playnews.setImageResource(R.drawable.stop);
	                    } else {
	                        vhLeftPic.playnews.setImageResource(R.drawable.start);
	                    }
	                    final String readnid = nb.getNid();
	                    vhLeftPic.play_root_ll.setOnClickListener(new OnClickListener() {

	                        @Override
	                        public void onClick(View v) {
	                            getReadContent("" + position, readnid, listener);
	                        }
	                    });
	                }


					if (TextUtils.isEmpty(nb.getViewcount())) {
						vhLeftPic.viewtimes.setText("0");
					} else {
						vhLeftPic.viewtimes.setText(nb.getViewcount());
					}

					// 取评论数
					Integer counts = commentsMap.get(nb.getNid());
					if (counts == null) {
						counts = 0;
					}
					if (counts > 0) {
						vhLeftPic.newsitem_commentcount
								.setVisibility(View.VISIBLE);
						nb.setComcount(counts + "");
						vhLeftPic.newsitem_commentcount.setText("评论  "
								+ counts + "");
					} else {
						vhLeftPic.newsitem_commentcount.setVisibility(View.GONE);
					}
					vhLeftPic.newsitem_time.setText(CalendarUtil
							.friendlyTime(nb.getUpdate_time()));
					vhLeftPic.newsitem_img.setVisibility(View.VISIBLE);

					if (StringUtils.isEmpty(nb.getNewsflag())) {
						vhLeftPic.newstype.setVisibility(View.GONE);
					} else {
						vhLeftPic.newstype.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(nb.getNewsflag(),
								vhLeftPic.newstype);
					}
					// The video badge is hidden first and shown again only for rtype "6", so a
					// recycled holder does not keep it from an earlier row.
					vhLeftPic.isvideoiv.setVisibility(View.GONE);
	                if ("1".equals(nb.getType())) {
	                    vhLeftPic.newsitem_img.setVisibility(View.GONE);
	                }
	                if ("2".equals(nb.getRtype())) {
	                } else if ("3".equals(nb.getRtype())) {
	                } else if ("4".equals(nb.getRtype())) {
	                } else if ("7".equals(nb.getRtype())) {
	                } else if ("6".equals(nb.getRtype())) {// 类型为6的视频
	                    vhLeftPic.isvideoiv.setVisibility(View.VISIBLE);

	                }

	                // The thumbnail loads only while the image view is visible and the bean has at
	                // least one image; otherwise loading "" clears the view.
	                if (vhLeftPic.newsitem_img.getVisibility() == View.VISIBLE
	                        && nb.getImgs() != null && nb.getImgs().length > 0) {
	                    mImageLoader.displayImage(nb.getImgs()[0],
	                            vhLeftPic.newsitem_img,
	                            DisplayOptionFactory.getOption(OptionTp.Small));
	                } else {
	                    mImageLoader.displayImage("", vhLeftPic.newsitem_img,
	                            DisplayOptionFactory.getOption(OptionTp.Small));
	                }
	                break;
				}
				// 没有图的情况
				case 2: {
					if (!(holder.view instanceof VHNOPic)) {
						return;
					}
					VHNOPic vhnoPic = (VHNOPic) holder.view;
					vhnoPic.newsitem_copyfrom.setTypeface(typefacefoot);
					vhnoPic.newsitem_title.setText(nb.getTitle());

					if (showpindao && !TextUtils.isEmpty(nb.getTidname())) {
						vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
						vhnoPic.pindaotv.setVisibility(View.VISIBLE);
						vhnoPic.pindaotv.setText(nb.getTidname());
						vhnoPic.pindaotv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								jumptoPindaoActivity(tempfinalnb);
							}
						});
					} else {
						vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(nb.getCopyfrom())) {
							vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
							vhnoPic.newsitem_copyfrom.setText("");
						} else {
							vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
							vhnoPic.newsitem_copyfrom.setText(nb.getCopyfrom());
						}
						vhnoPic.pindaotv.setVisibility(View.GONE);
					}

					if (TextUtils.isEmpty(nb.getViewcount())) {
						vhnoPic.viewtimes.setText("0");
					} else {
						vhnoPic.viewtimes.setText(nb.getViewcount());
					}

	                final String readnid = nb.getNid();
	                if (nb.getRtype().equals("4") ||nb.getRtype().equals("7")|| nb.getIsread().equals("0")) {
	                    vhnoPic.play_no_news.setVisibility(View.GONE);
	                } else {
	                    vhnoPic.play_no_news.setVisibility(View.VISIBLE);
	                    if (nb.isReading()) {
	                        vhnoPic.play_no_news.setImageResource(R.drawable.stop);
	                    } else {
	                        vhnoPic.play_no_news.setImageResource(R.drawable.start);
	                    }
	                    vhnoPic.play_root_ll.setOnClickListener(new OnClickListener() {

	                        @Override
	                        public void onClick(View v) {
	                            getReadContent("" + position, readnid,listener);

	                        }
	                    });
	                }

					// 取评论数
					Integer counts = commentsMap.get(nb.getNid());
					if (counts == null) {
						counts = 0;
					}
					if (counts > 0) {
						vhnoPic.newsitem_commentcount
								.setVisibility(View.VISIBLE);
						nb.setComcount(counts + "");
						vhnoPic.newsitem_commentcount.setText("评论  "
								+ counts + "");
					} else {
						vhnoPic.newsitem_commentcount.setVisibility(View.GONE);
					}
					vhnoPic.newsitem_time.setText(CalendarUtil
							.friendlyTime(nb.getUpdate_time()));
					if (StringUtils.isEmpty(nb.getNewsflag())) {
						vhnoPic.news_no_type.setVisibility(View.GONE);
					} else {
						vhnoPic.news_no_type.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(nb.getNewsflag(),
								vhnoPic.news_no_type);

					}

					if ("2".equals(nb.getRtype())) {
					} else if ("3".equals(nb.getRtype())) {
					} else if ("4".equals(nb.getRtype())) {
					} else if ("7".equals(nb.getRtype())) {
					} else if ("6".equals(nb.getRtype())) {
					} else {
					}
					isCollection(vhnoPic.collection_img, nb);

					break;
				}
				// 大图
				case 3: {
					if (!(holder.view instanceof VHBIGPic)) {
						return;
					}
					VHBIGPic vhbigPic = (VHBIGPic) holder.view;
					vhbigPic.newsitem_copyfrom.setTypeface(typefacefoot);
					vhbigPic.newsitem_title.setText(nb.getTitle());

					if (showpindao && !TextUtils.isEmpty(nb.getTidname())) {
						vhbigPic.newsitem_copyfrom.setVisibility(View.GONE);
						vhbigPic.pindaotv.setVisibility(View.VISIBLE);
						vhbigPic.pindaotv.setText(nb.getTidname());
						vhbigPic.pindaotv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								jumptoPindaoActivity(tempfinalnb);
							}
						});
					} else {
						vhbigPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(nb.getCopyfrom())) {
							vhbigPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
							vhbigPic.newsitem_copyfrom.setText(nb.getCopyfrom());
						} else {
							vhbigPic.newsitem_copyfrom.setText("");
							vhbigPic.newsitem_copyfrom.setVisibility(View.GONE);
						}
						vhbigPic.pindaotv.setVisibility(View.GONE);
					}


	                final String readnid = nb.getNid();
	                if (nb.getRtype().equals("4") ||nb.getRtype().equals("7")|| nb.getIsread().equals("0")) {
	                    vhbigPic.play_big_news.setVisibility(View.GONE);
	                } else {
	                    vhbigPic.play_big_news.setVisibility(View.VISIBLE);
	                    if (nb.isReading()) {
	                        vhbigPic.play_big_news.setImageResource(R.drawable.stop);
	                    } else {
	                        vhbigPic.play_big_news.setImageResource(R.drawable.start);
	                    }
	                    vhbigPic.playnews_root_ll.setOnClickListener(new OnClickListener() {

	                        @Override
	                        public void onClick(View v) {
	                            getReadContent("" + position, readnid, listener);
	                        }
	                    });
	                }

					if (TextUtils.isEmpty(nb.getViewcount())) {
						vhbigPic.viewtimes.setText("0");
					} else {
						vhbigPic.viewtimes.setText(nb.getViewcount());
					}

					vhbigPic.newsitem_time.setText(CalendarUtil
							.friendlyTime(nb.getUpdate_time()));

					// The play mark is hidden first and shown only for rtype "6", so recycled
					// holders are reset.
					vhbigPic.img_play_id.setVisibility(View.GONE);

					// Uses the Big display option, unlike the Small option used by the list and
					// three-picture rows.
					if (vhbigPic.newsitem_img.getVisibility() == View.VISIBLE
							&& nb.getImgs() != null && nb.getImgs().length > 0) {
						mImageLoader.displayImage(nb.getImgs()[0],
								vhbigPic.newsitem_img,
								DisplayOptionFactory.getOption(OptionTp.Big));
					} else {
						mImageLoader.displayImage("", vhbigPic.newsitem_img,
								DisplayOptionFactory.getOption(OptionTp.Big));
					}
					if (StringUtils.isEmpty(nb.getNewsflag())) {
						vhbigPic.news_big_type.setVisibility(View.GONE);
					} else {
						vhbigPic.news_big_type.setVisibility(View.VISIBLE);
						mImageLoader.displayImage(nb.getNewsflag(),
								vhbigPic.news_big_type,
								DisplayOptionFactory.getOption(OptionTp.Big));
					}
					if ("2".equals(nb.getRtype())) {
					} else if ("3".equals(nb.getRtype())) {
					} else if ("4".equals(nb.getRtype())) {
					} else if ("7".equals(nb.getRtype())) {
					} else if ("6".equals(nb.getRtype())) {
						vhbigPic.img_play_id.setVisibility(View.VISIBLE);
					}

					break;
				}
				case 4:// 订阅号
					if (!(holder.view instanceof VHSCROLL)) {
						return;
					}
					// A new subscription adapter is built on every bind and stored in
					// adapterForSubscribe, so notifyDYHDataSetChanged reaches only the latest one.
					VHSCROLL vhscroll = (VHSCROLL) holder.view;
					// 设置适配器
					adapterForSubscribe = new HListViewAdapterForSubscribe(context,
							list.get(position).getMedianews(), tid);
					vhscroll.news_hlistview.setAdapter(adapterForSubscribe);
					vhscroll.dyh_viewmore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							LogUtils.e("view more dyhs!");
							Intent tempintent = new Intent();
							tempintent.setClass(context, DingYueGuanLiActivity.class);
							context.startActivity(tempintent);

						}
					});
					break;
				case 5:
				case 9:
					if (!(holder.view instanceof VHVIDEO)) {
						return;
					}
					VHVIDEO vhvideo = (VHVIDEO) holder.view;
					vhvideo.video_from_tx.setTypeface(typefacefoot);
					// Only the first image is used for the preview, and it is read with no length
					// check, so video beans must carry at least one image.
					mImageLoader
							.displayImage(list.get(position).getImgs()[0],
									vhvideo.imvPreview,
									DisplayOptionFactory
											.getOption(OptionTp.Small));

					vhvideo.title.setText(nb.getTitle());

					if (showpindao
							&& !TextUtils.isEmpty(list.get(position).getTidname())) {
						vhvideo.video_from_tx.setVisibility(View.GONE);
						vhvideo.pindaotv.setVisibility(View.VISIBLE);
						vhvideo.pindaotv.setText(list.get(position).getTidname());
						vhvideo.pindaotv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								jumptoPindaoActivity(tempfinalnb);
							}
						});
					} else {
						vhvideo.video_from_tx.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(nb.getCopyfrom())) {
							vhvideo.video_from_tx.setVisibility(View.VISIBLE);
							vhvideo.video_from_tx.setText(nb.getCopyfrom());
						} else {
							vhvideo.video_from_tx.setText("");
							vhvideo.video_from_tx.setVisibility(View.GONE);
						}
						vhvideo.pindaotv.setVisibility(View.GONE);

					}

					// Unlike the other layouts, this row shows the raw update_time string without
					// passing it through friendlyTime.
					vhvideo.time_tx.setText(list.get(position).getUpdate_time());
					if (TextUtils.isEmpty(list.get(position).getViewcount())) {
						vhvideo.viewcount.setText("0");
					} else {
						vhvideo.viewcount.setText(list.get(position).getViewcount());
					}
					break;
				case 6:
					if (!(holder.view instanceof VHAD)) {
						return;
					}
					VHAD vhad = (VHAD) holder.view;
					// Each bind of an ad row calls setAdPart, which creates a fresh banner for the
					// row's adtype and adid.
					setAdPart(nb.getAdtype(), nb.getAdid(), vhad.layout);
					break;
				case 8:// 专题新闻
					String url = "https://files.example/files/Public/news/json/";
					//排重随机数
					Random r=new Random(47 );
					int randomId = r.nextInt(10000000);
					//专题id
					String tidForSubject = "176".equals(tid)?"489":"491";
					// For example, tid "176" makes the path end in 489/489_1.json followed by the
					// random number as the query, and every other tid uses 491.
					url = url+tidForSubject+"/"+tidForSubject+"_"+1+".json?"+randomId;
					HttpUtils httpUtils = new HttpUtils();
					// The request runs only when the holder is a VHSCROLL_ZHUANTI, and its
					// response goes to initHListZhuanti together with the holder captured at bind
					// time.
					if (holder.view instanceof VHSCROLL_ZHUANTI) {
						httpUtils.send(HttpMethod.GET,url, null, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.e("getNewsList-->"+responseInfo.result);
								JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
								if(obj!=null){
									VHSCROLL_ZHUANTI vhscroll =(VHSCROLL_ZHUANTI) holder.view;
									initHListZhuanti(vhscroll,obj);
								}else{
									// 数据请求失败
									TUtils.toast("服务器错误");
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								LogUtils.e("error msg:"+msg);
							}
						});
					}
					break;
				default:
					break;
			}
		}

        // MyViewHolder's typed constructor finds clickView by id. setonItemClickListener must be
        // called before the first row click, because the handler calls listener directly.
        View clickView=holder.clickView;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsItemRecycleViewAdapter.this.listener.doitemclick(v, position);
            }
        });

    }

	/**
	 * Counts the data rows plus one each for a header and a footer; for example, 10 beans with
	 * both give 12, with the header at 0 and the footer at 11.
	 */
	@Override
	public int getItemCount()
	{
		int count = ((list == null) ? 0 : list.size());
        if(VIEW_FOOTER !=null)
        {
            count++;
        }
		if (VIEW_HEADER != null)
		{
			count++;
		}
		return count;
	}

    /**
     * Checks run in order: ad type "99", then a non-empty media news list, then types "4", "1" and
     * "5", where rtype "6" turns type "5" into a video row. Anything else becomes a left or right
     * picture row depending on leftshow, and a bean with a media list gets the scroll row even
     * when its type is "4".
     */
    @Override
    public int getItemViewType(int position){
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        final int itemType;

        final  int dataPosition;
         if(haveHeaderView()){
             dataPosition = position-1;
         }else{
             dataPosition = position;
         }
        // Applies the same header shift as onBindViewHolder, so both methods read the same bean
        // for a given adapter position.
        NewsBean nb = list.get(dataPosition);
        if ("99".equals(nb.getType()))
        {
            itemType = Itemtype.VHAD.getType();
        }
        else if(nb.getMedianews()!=null&&nb.getMedianews().size()>0)
        {
            itemType = Itemtype.HORLISTVIEW.getType();
        }
        // 三张图
        else if ("4".equals(nb.getType()))
        {
            itemType = Itemtype.THREEPIC.getType();
        }
        // 无图
        else if ("1".equals(nb.getType()))
        {
            itemType = Itemtype.NOPIC.getType();
        }
		// 大图
		else if ("5".equals(nb.getType()))
		{
            if(nb.getRtype().equals("6")){
                itemType =Itemtype.VHVIDEO.getType();
            }else{
            itemType = Itemtype.BIGPIC.getType();}
		}
		else
		{
		    if(isLeftshow()){
                itemType = Itemtype.LEFTPIC.getType();
            }else{
                itemType = Itemtype.RIGHTPIC.getType();
            }
		}
        return itemType;

    }

    /**
     * The typed constructor creates the holder object for its view type and finds the clickable
     * root view; the one-argument constructor, used for the header and footer, leaves both fields
     * null.
     */
    public static class MyViewHolder extends  RecyclerView.ViewHolder{

		Object view = null;
		View clickView;

   	 	public MyViewHolder(View itemView) {
   	 		super(itemView);

    	}

		/**
		 * Any type outside 0 to 7 leaves both view and clickView null.
		 */
		public MyViewHolder(View itemView, int viewType) {
			super(itemView);
			switch (viewType) {
			case 0:
				view = new VHThree(itemView);
				clickView = itemView.findViewById(R.id.news_3_ll);
				break;
			case 1:
				view = new VHLeftPic(itemView);
				clickView = itemView.findViewById(R.id.newsitem_ll2);
				break;
			case 2:
				view = new VHNOPic(itemView);
				clickView = itemView.findViewById(R.id.newsitem_ll2);
				break;
			case 3:
				view = new VHBIGPic(itemView);
				clickView = itemView.findViewById(R.id.news_big_ll);
				break;
			case 4:
				view = new VHSCROLL(itemView);
				clickView = itemView.findViewById(R.id.newsItem_root);
				break;
			case 5:
				view = new VHVIDEO(itemView);
				clickView = itemView.findViewById(R.id.news_video_rl);
				break;
			case 6:
				view = new VHAD(itemView);
				clickView = itemView.findViewById(R.id.news_banner_rl);
				break;
			case 7:
				view = new VHLeftPic(itemView);
				clickView = itemView.findViewById(R.id.newsitem_ll2);
				break;
			default:
				break;
			}
		}

	 	@Override
	 	public String toString() {
	 		return super.toString();
	 	}



 	}


	private static class VHAD {
		@ViewInject(R.id.layout_banner)
		private LinearLayout layout;

		public VHAD(View v) {
			ViewUtils.inject(this, v);

		}

	}

    /**
     * Adds the banner to its layout when an ad is received, but only if the layout has no children
     * yet, so rebinding the same row does not stack banners; clicking an ad opens its URL in
     * WebViewActivity.
     */
    private class MyAdListener implements AdListener {
		private LinearLayout layout;

		public MyAdListener(LinearLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onReceiveFailed(AdsameBannerAd adsameBannerAd, int errorCode) {
			LogUtils.e("onReceiveFailed");
		}

		@Override
		public void onReceiveAd(AdsameBannerAd adsameBannerAd) {
			LogUtils.e("onReceiveAd");
			if (layout.getChildCount() == 0)
				layout.addView(banner);
		}

		@Override
		public void onSwitchAd(AdsameBannerAd adsameBannerAd) {
			LogUtils.e("onSwitchAd");

		}

		@Override
		public boolean onClickAd(String url) {
			Intent mIntent = new Intent();
			mIntent.putExtra("url", url);
			mIntent.setClass(context, WebViewActivity.class);
			LogUtils.e("adurl:" + url);
			context.startActivity(mIntent);
			return true;
		}

		@Override
		public void onReadyAd(AdsameBannerAd adsameBannerAd) {
			LogUtils.e("onReadyAd");

		}

		@Override
		public void onAdsImpressed() {
			LogUtils.e("onAdsImpressed");

		}
	}

	private int bannerWidth = -1;
	private int bannerHeight = -1;

	/**
	 * Clears adadded and releases the banner made by the latest setAdPart call, which is the only
	 * one the field still refers to.
	 */
	public void releasebanner() {
		if (banner != null) {
			adadded = false;
			banner.release();
		}
	}

	/**
	 * Starts as true. getItemViewType reads it for beans that match no other rule, choosing
	 * LEFTPIC when true and RIGHTPIC when false, so existing rows need a full redraw to switch
	 * layouts after it changes.
	 */
	private boolean leftshow =true;

	public boolean isLeftshow() {
		return leftshow;
	}

	public void setLeftshow(boolean leftshow) {
		this.leftshow = leftshow;
	}

	public void setAdadded(boolean adadded) {
		this.adadded = adadded;
	}
}
