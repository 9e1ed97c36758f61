/*
 * Shows one album's tracks in a pull-to-refresh list. Pulling down reloads page 1; pulling up asks
 * CommonRequest.getTracks for the next page, using the album id from the fragment arguments. The
 * listener and the callback share page and mFlagRefresh, so each response is handled with the flag
 * set by the pull that started it. Loaded tracks go both to the adapter and to mTrackHotList, kept
 * in the same order. Tapping a row marks it read and starts MainTrackActivity with the whole track
 * list and the chosen index. getServerData2 and setData2 are a second loader that posts to a
 * message endpoint and acts on status codes.
 */
package com.ximalaya.ting.android.opensdk.test.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;
import com.ximalaya.ting.android.opensdk.test.adapter.Album2Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends NewsBaseFragment {

    private static final String TAG = "AlbumFragment";

    private PullToRefreshListView news_item_sv;
    /**
     * True while the current load is a pull-down. It is passed to appendData as isClearOld, so a
     * refresh replaces the rows and a load-more appends to them.
     */
    private boolean mFlagRefresh;

    private TextView nofoucsdata;

    private static final int pageSize = 15;
    /**
     * A 1-based page index. It goes up before a pull-up request and back down when that page comes
     * back empty or fails.
     */
    private int page = 1;

    private Album2Adapter adapter;
    /**
     * Holds every loaded track, in the same order as the adapter rows. Click handling reads titles
     * and the full list from it.
     */
    private TrackList mTrackHotList = null;

    /**
     * getServerData reads "albumId" from these arguments, so the fragment must be created with
     * that key.
     */
    public static final AlbumFragment newInstance(int position, long albumId) {
        AlbumFragment f = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putLong("albumId", albumId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_prlistview, container, false);
        news_item_sv = (PullToRefreshListView) view.findViewById(R.id.news_item_sv);
        nofoucsdata = (TextView) view.findViewById(R.id.nofoucsdata);
        nofoucsdata.setText("暂无消息");
        // Starts with pull-down only. setData, and the error paths, switch to BOTH once a load has
        // finished.
        news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new Album2Adapter(activity, null);
        news_item_sv.setAdapter(adapter);
        ILoadingLayout startLabels = news_item_sv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("数据加载中");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = news_item_sv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        news_item_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.i("下拉刷新");
                page = 1;
                mFlagRefresh = true;
                getServerData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.i("上拉加载");
                mFlagRefresh = false;
                page++;
                getServerData();
            }
        });

        news_item_sv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("position-->" + position + "  id-->");
                // Adapter index is list position minus one, because the refreshable ListView puts
                // its loading header at position 0. Tapping row 1 selects adapter item 0.
                adapter.setReadedId(((Track) adapter.getItem(position - 1)).getWeikeTrackId());
                LogUtils.i("position-->" + position + "  id-->");
                Track item = (Track) adapter.getItem(position - 1);

                if (mTrackHotList != null) {
                    List<Track> list = mTrackHotList.getTracks();
                    List li = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        li.add(list.get(i).getPlayUrl64M4a());
                        System.out.println(list.get(i).getTrackTitle());
                    }
                    // mTrackHotList has the same order as the adapter, so the same index picks the
                    // tapped track's title.
                    activity.getIntent().putExtra("title", list.get(position-1).getTrackTitle());
                    System.out.println(li);
                }

                activity.getIntent().putParcelableArrayListExtra("tracks", (ArrayList) mTrackHotList.getTracks());

                // These extras are set on the host activity's own intent, which is then retargeted
                // to MainTrackActivity. Values from one tap stay on that intent until the next tap
                // overwrites them.
                activity.getIntent().putExtra("position", position - 1);
                activity.getIntent().setClass(getActivity(), MainTrackActivity.class);

                getActivity().startActivity(activity.getIntent());


                AAnim.bottom2topDiy(getActivity());

            }
        });

        // After a 600 ms delay the list enters the refreshing state. This fires
        // onPullDownToRefresh and loads the first page, with no gesture from the user.
        news_item_sv.postDelayed(new Runnable() {
            @Override
            public void run() {
                news_item_sv.setRefreshing(true);
            }
        }, 600);
        return view;
    }


    private void getServerData() {

        LogUtils.e("getTrackList page" + page);
        //获此专辑
        String mAlbumId = getArguments().getLong("albumId") + "";

        // Only album id, ascending sort and page number are sent. The page size comes from the
        // server default, not from pageSize.
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", mAlbumId);
        map.put("sort", "asc");
        //此专辑当前的页码
        map.put("page", page + "");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(@Nullable TrackList object) {
                Log.e(TAG, "onSuccess " + (object != null));
                // Stops the refresh spinner before anything else, whatever the response holds.
                news_item_sv.onRefreshComplete();

                // A null or empty page leaves both the stored list and the adapter unchanged, and
                // the pull mode stays as it was; a later pull-up asks for the same page again.
                if (object != null && object.getTracks() != null && object.getTracks().size() != 0) {
                    // a refresh replaces the list, like the adapter does
                    if (mTrackHotList == null || mFlagRefresh) {
                        mTrackHotList = object;
                    } else {
                        // A pull-up appends, so the list keeps the same order as the adapter rows.
                        mTrackHotList.getTracks().addAll(object.getTracks());
                    }
                    setData(object);

                } else {
                    if (page > 1) page--;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                news_item_sv.onRefreshComplete();
                news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                // Undoes the page step of a failed pull-up, the same way an empty result does;
                // page 1 is never lowered. Setting BOTH keeps both gestures available after an
                // error.
                if (page > 1) page--;
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Rows are replaced or appended according to mFlagRefresh. Pull-up is turned on only after the
     * first successful page.
     */
    private void setData(TrackList object) {
        List<Track> list = object.getTracks();

        adapter.appendData(list, mFlagRefresh);
        adapter.notifyDataSetChanged();
        news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Posts the user id (when a user is set), the page, a page size of 15 and fixed msgtype and
     * device values. The JSON reply goes to setData2.
     */
    private void getServerData2() {
        LogUtils.e("getMessageList");

        RequestParams params = RequestParamsUtils.getParamsNew();
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("Page", "" + page);
        params.addBodyParameter("PageSize", "15");
        params.addBodyParameter("msgtype", "1");
        params.addBodyParameter("device", "1");


        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/mymessages", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getNewsList-->" + responseInfo.result);
                news_item_sv.onRefreshComplete();
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // If the reply cannot be parsed as JSON, a server-error toast is shown and the
                // list is just redrawn.
                if (obj != null) {
                    setData2(obj);
                } else {
                    adapter.notifyDataSetChanged();
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                news_item_sv.onRefreshComplete();
                news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles the reply by its "code" value. 200 parses "data" into tracks and adds them; 201 and
     * 202 turn off pull-up, and 202 also shows a toast. 209 shows the empty text on page 1 only.
     * Any other code shows the server's "msg".
     */
    private void setData2(JSONObject obj) {
        switch (obj.getIntValue("code")) {
            case 200:
                List<Track> list = FjsonUtil.parseArray(obj.getString("data"), Track.class);

                adapter.appendData(list, mFlagRefresh);
                adapter.notifyDataSetChanged();
                news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                break;
            case 201:
                news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case 202:
                news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                TUtils.toast("已到最后");
                break;
            case 209:
                news_item_sv.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                if (page == 1) {
                    nofoucsdata.setVisibility(View.VISIBLE);
                } else {
                    nofoucsdata.setVisibility(View.GONE);
                }
                break;
            default:
                TUtils.toast(obj.getString("msg"));
                break;

        }
    }

}
