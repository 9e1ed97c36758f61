/*
 * Searches a remote endpoint for subscription accounts by keyword and shows the results in pages,
 * switching with a locally stored search history. An empty query field brings the history back
 * through udaptRecodeListView. Submitting with the search icon or the Enter key saves the keyword,
 * and tapping a history row reuses one without saving it. Each of these calls reflushListView,
 * which shows the results list and starts a pull-down refresh. The refresh listener sets the
 * shared page and isRefresh fields before getSearchData posts the request, and the response
 * callback reads them to fill the adapter and pick the pull mode.
 */
package com.belvaren.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvaren.adapter.DingYueHaoListAdapter;
import com.belvaren.adapter.ListDataSetObserver;
import com.belvaren.adapter.SearchRecordAdapter;
import com.belvaren.custorm.MyScrollView;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.SearchRecordDbTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SeachActivityForDYH extends MBaseActivity   {
    @ViewInject(R.id.search_listview_id)
    private PullToRefreshListView search_listview_id;
    @ViewInject(R.id.search_edittext_id)
    private EditText search_edittext_id;
    private DingYueHaoListAdapter adapter;
    /**
     * Set by the refresh listener before each request and read in the callback, which passes it to
     * adapter.appendData; when false, a failed request undoes the page increment.
     */
    private boolean isRefresh = false;
    @ViewInject(R.id.searchnullll)
    private LinearLayout searchnull;
    /**
     * 搜索记录dao
     */
    private SearchRecordDbTask searchTask;

    private SearchRecordAdapter recordAdapter;
    @ViewInject(R.id.search_record_lv)
    private ListView search_record_lv;
    @ViewInject(R.id.record_sv)
    private MyScrollView record_sv;
    /**
     * A batch smaller than this is treated as the last page, so pull-up loading is switched off;
     * it is never sent to the server.
     */
    private static final int pageSize = 15;
    /**
     * 1-based page number sent with each request: pull-down resets it to 1, pull-up increments it
     * before the call, and a failed pull-up decrements it again (2 -> 3 -> 2).
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_layout);
        // Injection must run before initData and initView, because both dereference the
        // @ViewInject fields; the history is then loaded so the screen opens on past keywords.
        ViewUtils.inject(this);
        initData();
        initView();
        udaptRecodeListView();
    }
@OnClick(R.id.back_id)
    private void goback(View v){

        finish();
    }
    private void initData() {
        searchTask = new SearchRecordDbTask(activity);
    }

    private void initView() {
        adapter = new DingYueHaoListAdapter(activity,null);
        search_listview_id.setAdapter(adapter);
        // Pulling stays disabled until reflushListView enables it after a search is submitted.
        search_listview_id.setMode(Mode.DISABLED);

        recordAdapter = new SearchRecordAdapter(activity);
        recordAdapter.registerDataSetObserver(new ListDataSetObserver(
                search_record_lv));
        search_record_lv.setAdapter(recordAdapter);
        searchnull.setVisibility(View.GONE);
        search_listview_id.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty field aborts with a prompt and disables pulling; otherwise page goes
                // back to 1 and isRefresh marks a fresh search.
                String con = search_edittext_id.getText().toString();
                if (con != null && !"".equals(con)) {
                    isRefresh = true;
                    page = 1;
                    getSearchData(con);
                } else {
                    TUtils.toast("请输入内容");
                    search_listview_id.setMode(Mode.DISABLED);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads the next page: page is incremented before the request so
                // getSearchData sends the new number, and the callback rolls it back on failure.
                String con = search_edittext_id.getText().toString();
                if (con != null && !"".equals(con)) {
                    isRefresh = false;
                    page++;
                    getSearchData(con);
                } else {
                    TUtils.toast("请输入内容");
                }
            }
        });
        search_edittext_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field brings the history back into view; other text changes do
                // nothing until the user submits.
                String ss = s.toString();
                if (TextUtils.isEmpty(ss)) {
                    udaptRecodeListView();
                }
            }
        });
        /**
         * 为搜索也添加键盘的回车事件
         */
        search_edittext_id.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the key-down half of Enter is handled, so one press starts one search;
                // returning true consumes it, and other keys fall through with false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // An empty field is ignored here without a prompt, unlike the search icon
                    // handler.
                    if (!(StringUtils.isEmpty(search_edittext_id.getText().toString()))) {
                        searchTask.addKeyword(search_edittext_id.getText().toString());
                        reflushListView();
                    }

                    flag = true;
                }
                return flag;
            }

        });

        search_listview_id.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LogUtils.i("position-->" + position + "  id-->");
                // Positions are taken as one greater than the adapter index, so the first row maps
                // to index 0 of the adapter data.
                LogUtils.e(adapter.getAdapterData().get(position-1).getNickname());
                Intent intent = new Intent();
                intent.putExtra("bean", (Serializable)adapter.getAdapterData().get(position-1));
                intent.setClass(activity, DingYueHaoDetailActivity.class);
                startActivity(intent);
            }
        });
        search_record_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The keyword is copied into the field and searched again without being added to
                // the history a second time.
                String con = (String) recordAdapter.getItem(position);
                search_edittext_id.setText(con);
                reflushListView();
            }
        });

    }


    /**
     * The keyboard is hidden only when a focused view with a window token exists, so no call is
     * made with a null token.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        imm.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before closing, which covers the back button handler and any
        // other call to finish.
        hintKbTwo();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.searchImageVIew)
    private void search(View view) {
        String con = search_edittext_id.getText().toString();
        if (con != null && !"".equals(con)) {
            // The keyword is stored before the search starts, so the next history refresh lists
            // it.
            searchTask.addKeyword(con);
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_edittext_id.getWindowToken(), 0);
            reflushListView();
        } else {
            TUtils.toast("请输入内容");
            search_listview_id.setMode(Mode.DISABLED);
        }
    }

    /**
     * 清空搜索
     *
     * @param view
     */
    @OnClick(R.id.record_clear_all_tv)
    private void clean(View view) {
        // Database rows and the adapter's copy are both cleared and the history panel hidden; the
        // results list is left as it was.
        searchTask.deleteAll();
        recordAdapter.clear();
        recordAdapter.notifyDataSetChanged();
        record_sv.setVisibility(View.GONE);
    }

    /**
     * 刷新列表数据
     */
    private void reflushListView() {
        // The history is hidden, the results are shown, and pull-down is enabled so that
        // setRefreshing can fire onPullDownToRefresh 400 ms later; the request itself starts from
        // that refresh callback, not here.
        record_sv.setVisibility(View.GONE);
        search_listview_id.setVisibility(View.VISIBLE);
        search_listview_id.setMode(Mode.PULL_FROM_START);
        search_listview_id.postDelayed(new Runnable() {
            @Override
            public void run() {
                search_listview_id.setRefreshing(true);
            }
        }, 400);
    }

    /**
     * 更新搜索历史的数据
     */
    private void udaptRecodeListView() {
        // The list is reversed from the order findALL returns, and the whole list is handed to
        // appendData each time; a null or empty history only hides the history panel and leaves
        // the results list visibility unchanged.
        List<String> list = searchTask.findALL();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        }
        if (list != null && list.size() > 0) {
            searchnull.setVisibility(View.GONE);
            search_listview_id.setVisibility(View.GONE);
            record_sv.setVisibility(View.VISIBLE);
            recordAdapter.appendData(list, true);
            recordAdapter.notifyDataSetChanged();
        } else {
            record_sv.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索
     *
     * @param content
     */
    private void getSearchData(String content) {
        // The request carries the keyword, the current page, a device id and, for a logged-in
        // user, the uid.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("nicknameortype", content);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerSearch", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("result-->" + responseInfo.result);
                // The refresh spinner is stopped before parsing, so it ends even when the body
                // cannot be used.
                search_listview_id.onRefreshComplete();
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // An unparsable body shows the empty-result view but leaves page and pull mode
                // unchanged.
                if (obj == null) {
                    TUtils.toast("暂无数据");
                    searchnull.setVisibility(View.VISIBLE);
                    return;
                }
                // With code 200 and a parsable data array, the pull mode follows the batch size:
                // 15 rows gives BOTH so pull-up can fetch page+1, and 9 rows leaves only
                // pull-down.
                if (200 == obj.getIntValue("code")) {
                    List<DingYueHaoBean> beans = FjsonUtil.parseArray(obj.getString("data"), DingYueHaoBean.class);
                    if (beans == null) {
                        TUtils.toast("暂无数据");
                        searchnull.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        adapter.appendData(beans, isRefresh);
                        if (beans.size() < pageSize) {
                            search_listview_id.setMode(Mode.PULL_FROM_START);
                        } else {
                            search_listview_id.setMode(Mode.BOTH);
                        }
                        LogUtils.e("size-->" + beans.size());
                        searchnull.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other code clears the results and shows the empty view; on pull-up it
                    // also rolls page back (3 -> 2), so the next pull-up asks for page 3 again.
                    TUtils.toast(obj.getString("msg"));
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    searchnull.setVisibility(View.VISIBLE);
                    if (!isRefresh) {
                        page--;
                    }
                    search_listview_id.setMode(Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                TUtils.toast("服务器未响应");
                search_listview_id.onRefreshComplete();
                // Same rollback as the error-code branch, but rows already shown are kept.
                if (!isRefresh) {
                    page--;
                }
                search_listview_id.setMode(Mode.PULL_FROM_START);
            }
        });
    }

    /**
     * Sets isfocus to "1" or "0" on every row whose did equals the event's, and redraws the list
     * after each match so the subscription state stays current.
     */
    public void onEventMainThread(DingYueEvent event) {
        LogUtils.e("onEventMainThread()");
        for (int i = 0; i < adapter.getAdapterData().size(); i++) {
            if (event.getDid().equals(adapter.getAdapterData().get(i).getDid())) {
                if (event.isDingyue()) {
                    adapter.getAdapterData().get(i).setIsfocus("1");
                } else {
                    adapter.getAdapterData().get(i).setIsfocus("0");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
