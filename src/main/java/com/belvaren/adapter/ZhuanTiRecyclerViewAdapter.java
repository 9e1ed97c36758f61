/*
 * Shows a topic page as a RecyclerView of columns, with an optional header view at position 0 that
 * shifts every column row down by one. Binding a column row starts a GET for that column's news
 * JSON, built from sid and the column's cid. The response fills the row's embedded list through
 * setAdapter, which keeps one NewsItemListViewAdapter per column in adapters. More than four items
 * are cut to four plus a "more" footer, but only while the hosting activity's intent extra
 * isneedmore is empty and there are more than two rows. Tapping a news item stops current audio
 * through an EventBus event, then opens a screen chosen by its rtype. addCount reports a view, and
 * a code 200 reply becomes an AddViewCountEvent.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.custorm.ListViewInScrollView;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.SubjectItemColumnsBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.ui.activity.ZhuanTiMoreActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ZhuanTiRecyclerViewAdapter extends RecyclerView.Adapter<ZhuanTiRecyclerViewAdapter.ZhuanTiRViewHolder> {
    public static final int TYPE_HEADER = 0;//头布局
    public static final int TYPE_NORMAL = 1;//普通布局
    /**
     * One HttpUtils instance sends both the per-column JSON requests and the view-count POST.
     */
    protected HttpUtils httpUtils;
    private Activity context;
    private SPUtil spu = SPUtil.getInstance();
    private List<SubjectItemColumnsBean> columnsBeans;
    private View mHeaderView;//添加的头布局
    /**
     * Indexed by column position without the header offset, and sized once in the constructor from
     * the given list.
     */
    private NewsItemListViewAdapter[] adapters;
    /**
     * Topic id placed twice in each column's JSON path, and only set by the three-argument
     * constructor.
     */
    private String sid;

    /**
     * A null list is replaced by an empty one, and adapters is allocated only when a list is
     * given.
     */
    public ZhuanTiRecyclerViewAdapter(Activity context, List<SubjectItemColumnsBean> columnsBeans) {
        this.context = context;
        if (columnsBeans == null) {
            this.columnsBeans = new ArrayList<SubjectItemColumnsBean>();
        } else {
            adapters = new NewsItemListViewAdapter[columnsBeans.size()];
            this.columnsBeans = columnsBeans;
        }
        httpUtils = new HttpUtils();

    }
    public ZhuanTiRecyclerViewAdapter(Activity context, List<SubjectItemColumnsBean> columnsBeans,String sid) {
        this.context = context;
        if (columnsBeans == null) {
            this.columnsBeans = new ArrayList<SubjectItemColumnsBean>();
        } else {
            adapters = new NewsItemListViewAdapter[columnsBeans.size()];
            this.columnsBeans = columnsBeans;
        }
        httpUtils = new HttpUtils();
    this.sid = sid;
    }
    /**
     * notifyItemInserted(0) makes the RecyclerView move every existing row down one, matching the
     * extra count that getItemCount now adds for the header.
     */
    public void setHeaderView(View headerView){
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }
    public View getHeaderView() {
        return mHeaderView;
    }

    public NewsItemListViewAdapter[] getAdapters() {
        return adapters;
    }

    public void setAdapters(NewsItemListViewAdapter[] adapters) {
        this.adapters = adapters;
    }

    /**
     * Returns the adapter's own list, so changes to it change what is bound.
     */
    public List<SubjectItemColumnsBean> getColumnsBeans() {
        return columnsBeans;
    }

    public void setColumnsBeans(List<SubjectItemColumnsBean> columnsBeans) {
        this.columnsBeans = columnsBeans;
    }
    @Override
    public ZhuanTiRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the same View instance each time, while column rows inflate
        // item_historyday_layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new ZhuanTiRViewHolder(mHeaderView);//根据有无头布局设置viewHolder
        return new ZhuanTiRViewHolder(LayoutInflater.from(context).inflate(R.layout.item_historyday_layout, parent, false));
    }
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;//没有头布局则为普通类型布局
        if (position == 0) return TYPE_HEADER;//第一项为头布局
        return TYPE_NORMAL;//其他的为普通类型
    }
    /**
     * Turns a holder's layout position into a column index, e.g. with a header, layout position 3
     * is column 2; the response callback uses it to see whether the holder still shows the column
     * it asked for.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }
    @Override
    public void onBindViewHolder(final ZhuanTiRViewHolder holder,
                                 int beforeposition) {
        // Header holders have no child views, so there is nothing to bind.
        if (getItemViewType(beforeposition) == TYPE_HEADER)
            return;
        final int position = mHeaderView == null ? beforeposition :beforeposition - 1;//普通类型的position，有头布局时等于原始position-1
    // The column name shows at once, before the request returns; an empty news list clears it
    // again later.
    holder.viewtime.setText(columnsBeans.get(position).getCname());
        // Made visible again because a recycled holder may have been hidden by an earlier code 209
        // response.
        holder.zttitle_rl.setVisibility(View.VISIBLE);
        /**
         * 请求接口获取newsbean 数组
         */
        int random = (int) (Math.random()*10000000);
        // The random query number makes each bind fetch a fresh URL; sid 12, cid 5 and random 4821
        // end the request in 12/12_5.json?4821.
        String url = "https://appatt.example/files/Public/subject/json/" + sid + "/" + sid + "_" + columnsBeans.get(position).getCid()+".json?"+random;

        // Column index captured for the asynchronous callbacks, since the holder can be rebound
        // before the response arrives.
        final int i = position;
        // Each bind sends a new request, so scrolling a row back into view fetches its column
        // again; a failed request leaves the row as bound so far.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, null,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        LogUtils.i("getColumns-->" + json);
                        // The holder may show another column by now; the earlier footer goes before this column's list.
                        if (getRealPosition(holder) != i) return;
                        // The list view's tag holds the footer added by an earlier response, and
                        // removing it first keeps at most one "more" footer on the list.
                        if (holder.viewlist.getTag() != null) holder.viewlist.removeFooterView((View) holder.viewlist.getTag());

                        JSONObject obj = FjsonUtil.parseObject(responseInfo
                                .result);
                        if (obj != null) {
                            // Code 200 fills the list from the data array, code 209 hides the
                            // column title row, and any other code shows the server's msg as a
                            // toast.
                            if (200 == obj.getIntValue("code")) {
                                List<NewsBean> list = FjsonUtil.parseArray(
                                        obj.getString("data"), NewsBean.class);
                                // An empty list only clears the column name; the embedded list
                                // keeps whatever adapter it already had.
                                if (list.size() == 0) {
                                    holder.viewtime.setText(null);

                                } else {
                                    // Up to four items are shown in full, with no footer.
                                    if (list.size() <= 4) {
                                        setAdapter(list, i, holder);
                                    } else {
                                        String isneedmore = (String) context.getIntent().getSerializableExtra("isneedmore");
                                        // getItemCount includes the header, so a header plus two
                                        // columns gives 3 and allows the footer, while two columns
                                        // without a header give 2 and show every item.
                                        if (StringUtils.isEmpty(isneedmore) && getItemCount()>2) {
                                            //加一个底部
                                            View more = context
                                                    .getLayoutInflater()
                                                    .inflate(R.layout.more, null);
                                            final int finalI = i;
                                            more.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    LogUtils.e("click   " + finalI);
                                                    // The hosting activity's own intent is changed and
                                                    // reused, so the position and isneedmore "false"
                                                    // extras stay on it after the more screen starts.
                                                    Intent intent = context.getIntent();
                                                    intent.putExtra("position", finalI);
                                                    intent.putExtra("isneedmore","false");
                                                    intent.setClass(context, ZhuanTiMoreActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            });
                                            holder.viewlist.addFooterView(more);
                                            // Tagging the footer lets the next response for this
                                            // list view find and remove it.
                                            holder.viewlist.setTag(more);
                                            // The footer is added before setAdapter, the order
                                            // older platform versions require for ListView
                                            // footers; only the first four items go to the list.
                                            setAdapter(list.subList(0, 4), i, holder);
                                        } else {

                                            setAdapter(list, i, holder);
                                        }
                                    }
                                    // Resets the shared flag to empty after any non-empty
                                    // response, so the "false" set by the more footer does not
                                    // block footers on later binds.
                                    context.getIntent().putExtra("isneedmore","");

                                }

                            } else if (209 == obj
                                    .getIntValue("code")) {
                                // The title row stays hidden until the next bind makes it visible
                                // again.
                                holder.zttitle_rl.setVisibility(View.GONE);
                            } else {
                                TUtils.toast(obj
                                        .getString("msg"));
                            }
                        } else {
                            // Reached when the response body does not parse as a JSON object.
                            TUtils.toast("服务器错误");

                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                });

    }

    /**
     * Builds a new list adapter on each response, stores it in the column's slot so
     * notifyAdapterDataSetChanged can reach it, and binds item clicks to the same list it shows.
     */
    private void setAdapter(final List<NewsBean> list, final int position, final ZhuanTiRViewHolder holder) {
        adapters[position] = new NewsItemListViewAdapter(context, list);
        holder.viewlist.setAdapter(adapters[position]);
        holder.viewlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int clickposition, long id) {
                LogUtils.i("position-->"+clickposition+"  id-->");
                TextView titleView = (TextView) view.findViewById(R.id.newsitem_title);
                // clickposition indexes the shown list directly, which for a long column is the
                // four-item sublist.
                NewsBean nb = list.get(clickposition);
                // Items that carry medianews open nothing from this handler.
                if (nb.getMedianews() != null
                        && nb.getMedianews().size() > 0) {

                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("newbean", nb);
                    mIntent.putExtra("from", "newsitem");
                    LogUtils.e("type-->" + nb.getType());
                    LogUtils.i("rtype-->" + nb.getRtype());
                    // rtype 1, 5 and 6 open XF_NewsHtmlDetailActivity2, 2 opens the album with
                    // did, 3 opens HtmlActivity, 4 opens ZhuanTiActivityNew, and 7 depends on
                    // h5type.
                    if ("1".equals(nb.getRtype())) {
                        // 新闻
                        mIntent.setClass(context,
                                XF_NewsHtmlDetailActivity2.class);

                    } else if ("2".equals(nb.getRtype())) {
                        // 图集
                        mIntent.putExtra("did", nb.getDid());
                        mIntent.setClass(context,
                                NewsAlbumActivity.class);

                    } else if ("3".equals(nb.getRtype())) {
                        // H5
                        mIntent.setClass(context,
                                HtmlActivity.class);
                    } else if ("4".equals(nb.getRtype())) {
                        // 专题
                        mIntent.setClass(context, ZhuanTiActivityNew.class);
                    } else if ("5".equals(nb.getRtype())) {
                        //视频
                        mIntent.setClass(context, XF_NewsHtmlDetailActivity2.class);
                    } else if ("6".equals(nb.getRtype())) {
                        // 音频
                        mIntent.setClass(context, XF_NewsHtmlDetailActivity2.class);
                    } else if ("7".equals(nb.getRtype())) {
                        if ("1".equals(nb.getH5type())) {
                            // 外链
                            mIntent.putExtra("url", nb.getNewsurl());
                            mIntent.setClass(context,
                                    WebViewActivityForZhibo.class);
                        } else {
                            // H5
                            mIntent.setClass(context,
                                    HtmlActivity.class);
                        }
                    } else {
                        // An unknown rtype returns before playback is stopped or any screen is
                        // started.
                        return;
                    }
            /* 停止播放当前音频 */
                    UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
                    // The event carries the ids of what is playing, read from SPUtil before they
                    // are cleared below; clearing first would post empty ids.
                    event.setTid(spu.getPlayTid());
                    event.setPosition(spu.getPlayPosition());
                    event.setPlay(false);
                    event.setNid(spu.getPlayNid());
                    EventBus.getDefault().post(event);
                    spu.setPlayTid("");
                    spu.setPlayPosition("");
                    spu.setPlayNid("");

                    // Request code 0 sends any result back to the hosting activity's
                    // onActivityResult.
                    context.startActivityForResult(mIntent, 0);
                    AAnim.ActivityStartAnimation(context);

                }
            }
        });
    }

    /**
     * Posts one view for the news item, using the logged-in user's uid or "1" when there is none.
     * flag and position are only passed through to the event that setViewCount posts. A reply that
     * does not parse is dropped, and a failure is only logged.
     */
    public void addCount(final NewsBean nb, final String flag, final int position) {
        LogUtils.e("addcount");

        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://stat.example/jhxtapi//api.php?s=/Stat/setView",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("addCount" + responseInfo.result);

                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) setViewCount(obj, nb, flag, position);


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("failed msg-->" + msg);
                    }
                });
    }

    /**
     * Only code 200 posts an event, with data.viewcount as the count and "cid" plus flag as the
     * tid, e.g. flag "3" gives "cid3"; other codes do nothing.
     */
    private void setViewCount(JSONObject obj, NewsBean nb, String flag, int position) {


        switch (obj.getIntValue("code")) {
            case 200:
                String count = obj.getJSONObject("data").getString("viewcount");
                AddViewCountEvent addViewCountEvent = new AddViewCountEvent();
                addViewCountEvent.setCount(count);
                addViewCountEvent.setTid("cid" + flag);
                addViewCountEvent.setPosition(position);

                EventBus.getDefault().post(addViewCountEvent);


                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Five columns with a header give 6 rows, and without a header 5.
        return mHeaderView == null ? columnsBeans.size() : columnsBeans.size()+1;
    }
    /**
     * Takes a column index without the header offset; its slot is filled only once that column's
     * response has reached setAdapter.
     */
    public void notifyAdapterDataSetChanged(int i){
        adapters[i].notifyDataSetChanged();
    }
    /**
     * A holder built on the header view leaves all three fields null, which is why binding returns
     * early for the header type.
     */
    class ZhuanTiRViewHolder extends RecyclerView.ViewHolder {
        TextView viewtime;
        ListViewInScrollView viewlist;
        RelativeLayout zttitle_rl;
        public ZhuanTiRViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) return;//头布局不需要查找子控件，其他为普通类型布局
            viewtime = (TextView) itemView
                    .findViewById(R.id.history_day_time);
            viewlist = (ListViewInScrollView) itemView
                    .findViewById(R.id.history_day_list);
            zttitle_rl = (RelativeLayout) itemView
                    .findViewById(R.id.zttitle_rl);
        }
    }

}
