/*
 * Shows a topic page: a list of columns loaded as JSON for one topic id, under a header with the
 * topic's picture, title and description, plus a floating bar that controls audio playback.
 * onCreate wires the player bar, then checkNet either shows an error panel or runs init, which
 * takes the topic id from a VIEW link or from a serialized bean in the extras, posts a view count
 * and loads the columns. Once loaded, the header's scroll position sets how opaque the title bar
 * is. Event handlers update the reading state and view counts of items inside the column adapters.
 * The activity's own intent also carries data: the raw JSON, the play position and the track list
 * are put into it, and it is then reused to open the track screen.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.belvaren.adapter.ZhuanTiRecyclerViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.SubjectItemColumnsBean;
import com.belvaren.modle.ZhuantiBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.StringUtils;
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
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * spu, httpUtils, mImageLoader and activity are not declared here, so they come from
 * MBaseActivity.
 */
public class ZhuanTiActivityNew extends MBaseActivity {

    private int page = 1;
    private boolean mFlagRefresh;
    private static final int pageSize = 15;
    /**
     * Stays null until init assigns it, and holds only the nid when the page is opened from a
     * link. getColumns and doshare both read it, so they must run after init has set it.
     */
    private NewsBean nb = null;
    @ViewInject(R.id.special_recycleView)
    private RecyclerView special_recycleView;
    private ZhuanTiRecyclerViewAdapter zhuanTiRecyclerViewAdapter;
    private String from;
    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;



    @ViewInject(R.id.zhuanti_error_rl)
    private RelativeLayout zhuanti_error_rl;
    @ViewInject(R.id.share_special)
    private ImageView share_special;
    @ViewInject(R.id.stitle_ll_back)
    private ImageView stitle_ll_back;
    @ViewInject(R.id.special_header_rl)
    private RelativeLayout special_header_rl;
    @ViewInject(R.id.zhuanti_header_iv)
    private ImageView zhuanti_header_iv;
    @ViewInject(R.id.zhuanti_tv_con)
    private TextView zhuanti_tv_con;
    @ViewInject(R.id.zhuanti_tv_title)
    private TextView zhuanti_tv_title;
    /**
     * Holds the columns from the most recent successful load; the adapter is built on this same
     * list.
     */
    private List<SubjectItemColumnsBean> columnList;
    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;
    /**
     * Fetched again in every onResume; the click handlers read the field when clicked, so they use
     * the player from the latest resume.
     */
    private XmPlayerManager mPlayerManager;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;
    @ViewInject(R.id.text_title)
    private TextView text_title;

    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before inject, and inject must run before
        // initXimalayaLanMu and the listener below, or these fields would still be null.
        setContentView(R.layout.special_detail_layout_new);
        ViewUtils.inject(this);
        initXimalayaLanMu();
        setBRPriority(10);
        // Tapping the error panel runs checkNet again, which repeats init and its requests.
        zhuanti_error_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNet();
            }
        });
        checkNet();
    }

    private void setOnScrollListener(final View header) {
        // Each load installs a listener bound to the newly inflated header, replacing any earlier
        // one.
        special_recycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int first = linearManager.findFirstVisibleItemPosition();
                    LogUtils.e("first:::" + first);
                    // For example, a header 300 px tall scrolled up by 150 px has top -150 and
                    // bottom 150, so temp is 150/300 = 0.5 and alpha is 127.
                    int maxdistance = header.getBottom() - header.getTop();
                    int alpha = 0;
                    // Before the header is laid out its height is 0; the guard keeps alpha at 0
                    // instead of dividing by zero.
                    if (maxdistance > 0) {
                        float temp = -header.getTop() / (float) (header.getBottom() - header.getTop());
                        alpha = (int) (255 * temp);
                    }
                    // Once the first visible item is past the header, the bar is fully opaque
                    // whatever position the header last reported.
                    if (first >= 1) {
                        alpha = 255;
                    }
                    LogUtils.e("alpha:" + alpha);
                    special_header_rl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                }
            }
        });
    }

    public void checkNet() {
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;
        mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Only whether an active network exists is checked; with none, the error panel stays
        // visible and nothing is loaded.
        if (mNetworkInfo != null) {
            mNetworkInfo.isAvailable();
            zhuanti_error_rl.setVisibility(View.GONE);
            init();
        } else {
            zhuanti_error_rl.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        special_recycleView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        String action = intent.getAction();
        // A VIEW link supplies the topic id in its path; otherwise the id comes from a bean passed
        // in the extras.
        if (action != null && Intent.ACTION_VIEW.equals(action)) {
            final Uri uri = intent.getData();
            if (uri != null) {
                nb = new NewsBean();
                // Every separator is removed, so "/1234" becomes "1234" and "/a/b" becomes "ab".
                String nid = uri.getPath();
                nid = nid.replace(File.separator, "");//去掉路径中的"/"，得到nid
                LogUtils.e("uri:" + uri + "nid:" + nid);
                nb.setNid(nid);
                addBrowse(nid);
                getColumns();
            }
        } else {

            from = intent.getStringExtra("from");
            LogUtils.i("from-->" + from);
            // "newsitem" and "push" send the bean under "newbean", and "subject" sends it under
            // "nb"; any other value leaves nb unassigned.
            if ("newsitem".equals(from) || "push".equals(from)) {
                nb = (NewsBean) intent.getSerializableExtra("newbean");
            } else {
                if ("subject".equals(from)) {
                    nb = (NewsBean) intent.getSerializableExtra("nb");
                }
            }
            // The early return also skips wiring the back arrow below.
            if (nb == null) {
                return;
            }
            //新闻点击量请求
            addBrowse(nb.getNid());
            getColumns();
        }
        stitle_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void addBrowse(String nid) {
        LogUtils.e("addcount");
        // Posts one view for this nid; with no logged-in user the uid sent is "1". The reply is
        // only logged and parsed, and a failure is only logged, so nothing on the page depends on
        // this request.
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nid);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.app.example/jhxtapi//api.php?s=/Stat/setView", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("addCount" + responseInfo.result);
                FjsonUtil.parseObject(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("failed msg-->" + msg);
            }
        });
    }

    //获取栏目列表
    public void getColumns() {
        RequestParams params = new RequestParams();
        // Appending a random number from 0 to 9999999 makes each request URL different, so a cache
        // keyed by URL cannot hand back an old copy.
        int append = (int) (Math.random() * 10000000);
        // The file path repeats the nid, so nid "1234" loads ".../1234/1234.json?" followed by the
        // random number.
        String url = "https://files.app.example/app/files/Public/subject/json/" + nb.getNid() + "/" + nb.getNid() + ".json" + "?" + append;
        params.addBodyParameter("sid", nb.getNid());
        httpUtils.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String result = responseInfo.result;
                LogUtils.i("getColumns-->" + result);
                JSONObject json = FjsonUtil.parseObject(responseInfo.result);
                if (json != null) {
                    int code = json.getIntValue("code");
                    // This is the code field inside the JSON body, not the HTTP status. Other
                    // codes show the server's msg, and a body that cannot be parsed shows a
                    // generic error toast.
                    if (200 == code) {
                        final ZhuantiBean zhuantiBean = FjsonUtil.parseObject(json.getString("data"), ZhuantiBean.class);
                        // Sharing is wired only after a successful load, so the share icon does
                        // nothing before then.
                        share_special.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doshare(zhuantiBean);
                            }
                        });
                        columnList = zhuantiBean.getColumns();
                        // With a null or empty column list, no adapter or header is set and the
                        // list stays blank.
                        if (columnList != null && columnList.size() > 0) {
                            zhuanTiRecyclerViewAdapter = new ZhuanTiRecyclerViewAdapter(ZhuanTiActivityNew.this, columnList, zhuantiBean.getSid());
                            // The view is inflated against the RecyclerView for its layout params
                            // but not attached, because the adapter adds it as its header.
                            View header = LayoutInflater.from(ZhuanTiActivityNew.this).inflate(R.layout.zhuantiheader, special_recycleView, false);
                            setOnScrollListener(header);
                            if (zhuantiBean.getPhoto() != null) {
                                mImageLoader.displayImage(zhuantiBean.getPhoto(), (ImageView) header.findViewById(R.id.zhuanti_header_iv));
                            }
                            TextView title = (TextView) header.findViewById(R.id.zhuanti_tv_title);
                            TextView con = (TextView) header.findViewById(R.id.zhuanti_tv_con);
                            title.setText(zhuantiBean.getTitle());
                            con.setText(zhuantiBean.getDesc());
                            // An empty title or description is hidden so it does not leave a blank
                            // line.
                            if (StringUtils.isEmpty(title.getText().toString())) {
                                title.setVisibility(View.GONE);
                            }
                            if (StringUtils.isEmpty(con.getText().toString())) {
                                con.setVisibility(View.GONE);
                            }

                            // The raw JSON rides in this activity's intent, which
                            // message_item_title's click later reuses to start the track screen.
                            getIntent().putExtra("result", result);
                            zhuanTiRecyclerViewAdapter.setHeaderView(header);
                            special_recycleView.setAdapter(zhuanTiRecyclerViewAdapter);


                        }

                    } else {
                        TUtils.toast(json.getString("msg"));
                    }
                } else {
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed load shows the error panel, and tapping it retries through checkNet.
                zhuanti_error_rl.setVisibility(View.VISIBLE);
            }
        });
    }

    private void doshare(ZhuantiBean zhuantiBean) {
        // Builds a query suffix to append to the news link; with uid 42 it becomes
        // "&share=1&uid=42&device=" followed by the device id.
        StringBuffer sb = new StringBuffer();
        sb.append("&share=1");
        if (spu.getUser() != null) {
            sb.append("&uid=" + spu.getUser().getUid());
        }
        sb.append("&device=" + MyCommonUtil.getMyUUID(activity));
        // Opened from a link, the bean holds only the nid: no link is passed, so the site's link is
        // shared, and the poster falls back to the topic's picture.
        SharedUtil.showShares(true, zhuantiBean.getTitle(), zhuantiBean.getDesc(), nb.getNewsurl() == null ? null : nb.getNewsurl() + sb.toString(), nb.getPosterpic(), zhuantiBean.getPhoto(), activity, nb.getNid());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Values are read from spu into the event before they are cleared, so listeners learn
        // which item stopped reading.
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
    }


    //语音播放状态变化，更新对应新闻的朗读状态
    public void onEventMainThread(UpdateVoicePlayEvent event) {
        // The position arrives as a string and is parsed for each check. Example: position "2"
        // skips a column with 2 items and matches a column whose item 2 has the event's nid. Only
        // the first match is updated, and only that column is refreshed.
        if (zhuanTiRecyclerViewAdapter.getColumnsBeans().size() > 0) {
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                // These log lines only report state; the update happens in the checks below.
                LogUtils.e("yongsize:" + zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size());
                LogUtils.e("yongevent.position:" + event.getPosition());
                if (zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() > Integer.parseInt(event.getPosition())) {
                    LogUtils.e("yongnid:" + zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid());
                }
                LogUtils.e("yongplaynid:" + spu.getPlayNid());
                if (zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() >= Integer.parseInt(event.getPosition()) + 1) {
                    if (zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid().equals(event.getNid())) {
                        if (event.isPlay()) {
                            zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(true);
                        } else {
                            zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(false);
                        }
                        zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                        break;
                    }
                }
            }
        }
    }
    //更新栏目中新闻的浏览量
    public void onEventMainThread(AddViewCountEvent event) {
        // Column events use a tid of "cid" followed by the column id, for example "cid7"; tids
        // without "cid" are ignored.
        if (event.getTid().contains("cid")) {
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                // There is no break, so every column whose cid matches has the item at the event's
                // position updated and refreshed.
                if (event.getTid().equals("cid" + zhuanTiRecyclerViewAdapter.getColumnsBeans().get(i).getCid())) {
                    zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(event.getPosition()).setViewcount(event.getCount() + "");
                    zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistBR();
    }

    @Override
    public void onResume() {
        super.onResume();
// 获取sdk 全局播放器
        mPlayerManager = MainTrackActivity.getmPlayerManager();

// 是否有播放数据

        if (mPlayerManager != null && mPlayerManager.getCurrentIndex() > -1) {
            // 顶部播放器容器，播放音频后显示该view
            float_lang_mu.setVisibility(View.VISIBLE); // 显示view
            // When nothing has been played the index is -1, and the bar is left as it was.
            final int curr = mPlayerManager.getCurrentIndex();
            // The position and track list are stored in the intent because the bar's click
            // restarts this same intent as the track screen.
            getIntent().putExtra("position", curr);

            List<Track> list = mPlayerManager.getPlayList();

            // The cast holds only when the player's list is an ArrayList at run time, since
            // putParcelableArrayListExtra takes that type.
            getIntent().putParcelableArrayListExtra("tracks", (ArrayList<? extends Parcelable>) list);

            // The icon shows the player's state: play while paused, stop while playing.
            if (!mPlayerManager.isPlaying()) {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.video_play));
            } else {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.video_stop));
            }

            if (list == null) {
                // 没有播放列表时禁用点击
                message_item_title.setClickable(false);
                text_title.setText(null);
            } else {
                text_title.setText(list.get(curr).getTrackTitle());
            }
        }
    }

    private void initXimalayaLanMu() {


        // These lookups return the same views that inject already set, because the ids are the
        // same.
        play_or_pause = (ImageView) findViewById(R.id.play_or_pause);
        text_title = (TextView) findViewById(R.id.text_title);

        close_ximalaya = (LinearLayout) findViewById(R.id.close_ximalaya);
        close_ximalaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("AlbumActivity.onClick   ");
                // Closing releases the shared player and hides the bar; onResume shows the bar
                // again only if a new player has a current index.
                XmPlayerManager.release();
                float_lang_mu.setVisibility(View.GONE);
            }
        });
        //音频界面
        message_item_title = (LinearLayout)findViewById(R.id.message_item_title);
        message_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("list " + mPlayerManager.getPlayList());
                // The activity's own intent is retargeted at the track screen, so all of its
                // extras, including result, position and tracks, go with it.
                getIntent().setClass(ZhuanTiActivityNew.this, MainTrackActivity.class);
                startActivity(getIntent());
                AAnim.bottom2topDiy(ZhuanTiActivityNew.this);
            }
        });

        play_or_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("MainFragmentActivity.onClick   " + mPlayerManager.isPlaying());
                // Toggles playback and sets the icon by the same rule as onResume: play while
                // paused, stop while playing.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.video_play));
                } else {
                    mPlayerManager.play();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.video_stop));
                }
            }
        });
        // Looked up last, which works because the close handler reads this field only when it is
        // clicked.
        float_lang_mu = (LinearLayout)findViewById(R.id.float_lang_mu);

    }


}
