/*
 * Video search screen: it shows the stored search keywords until a search runs, then swaps them
 * for a tabbed pager of result fragments, one for each channel passed in the intent extra
 * "channellist". A search can start from the Enter key, the search icon or a tapped history entry.
 * In each case getData stores the keyword through searchTask, removes the previous result
 * fragments and builds new ones in channellist order. The MagicIndicator tabs take their titles
 * from the same channellist by index, so tab i and page i belong to the same channel. Clearing the
 * text box reloads the history and hides the results.
 */
package com.belvaren.videopart.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velteto.R;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.adapter.ListDataSetObserver;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.custorm.MyScrollView;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.activity.BaseActivity;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.ListVideoItemFragment;
import com.belvaren.videopart.LiveListFragment;
import com.belvaren.videopart.VideoItemFragment;
import com.belvaren.videopart.adapter.VideoSearchRecordAdapter;
import com.belvaren.videopart.model.LittleVideoChannelBean;
import com.belvaren.videopart.utils.VideoSearchRecordDbTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 搜索界面
 *
 */
public class Search_Video_Activity extends BaseActivity{
    @ViewInject(R.id.stitle_ll_back)
    private LinearLayout stitle_ll_back;
    @ViewInject(R.id.search_ll)
    private LinearLayout search_ll;   //开始搜索图标
    @ViewInject(R.id.search_edittext_id)
    private EditText search_edittext_id;  //搜索框
    @ViewInject(R.id.search_record_lv)
    private ListView search_record_lv;  //搜索记录列表
    @ViewInject(R.id.record_sv)
    private MyScrollView record_sv;
    @ViewInject(R.id.video_search_result_ll)
    private LinearLayout video_search_result_ll;

    @ViewInject(R.id.my_magic_indicator)
    private MagicIndicator my_magic_indicator;
    @ViewInject(R.id.news_pager)
    private ViewPager pager;
    private ImmersionBar mImmersionBar;


    private VideoSearchRecordDbTask searchTask;
    private VideoSearchRecordAdapter recordAdapter;
    private String keyword = "";

    private NewsFragmentPagerAdapter adapter;
    private List<NewsBaseFragment> mFragmentsList;
    private List<LittleVideoChannelBean> channellist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_search_layout);
        // Injection has to follow setContentView, because the annotated fields are filled from
        // that layout, and it must come before initStatus, which uses them.
        ViewUtils.inject(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.statusBarColor(R.color.color_0094FF);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.init();
        // searchTask and channellist are set before initStatus, since that method reads the
        // keyword history and the navigator reads channellist.
        searchTask = new VideoSearchRecordDbTask(this);
        channellist = (List<LittleVideoChannelBean>) getIntent().getSerializableExtra("channellist");
        initStatus();
        search_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history entry puts it in the box and searches at once, with no empty
                // check, so getData stores that keyword again.
                String con = (String) recordAdapter.getItem(position);
                search_edittext_id.setText(con);
                getData();
            }
        });
        search_edittext_id.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ENTER key-down is consumed; the matching key-up and every other key return
                // false and go to the default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Empty text still hides the keyboard and consumes the key, but it starts no
                    // search.
                    if (!StringUtils.isEmpty(search_edittext_id.getText().toString())) {
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });
        search_edittext_id.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box acts here: the history is reloaded and shown again and the
                // results hidden, while typing text never starts a search by itself.
                if (TextUtils.isEmpty(search_edittext_id.getText().toString())) {
                    udaptRecodeListView();
                    record_sv.setVisibility(View.VISIBLE);
                    video_search_result_ll.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initStatus() {
        recordAdapter = new VideoSearchRecordAdapter(this);
        // The observer gets search_record_lv, so the list view is notified whenever the adapter's
        // data changes.
        recordAdapter.registerDataSetObserver(new ListDataSetObserver(search_record_lv));
        search_record_lv.setAdapter(recordAdapter);

        mFragmentsList = new ArrayList<NewsBaseFragment>();
        adapter = new NewsFragmentPagerAdapter(fm);
        pager.setAdapter(adapter);
        // At this point mFragmentsList is still empty, because the pages are only built in
        // getData.
        pager.setOffscreenPageLimit(mFragmentsList.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.e("yong selected position:" + position);
                // The selected page's fragment gets init() each time it becomes current, for
                // example on every swipe back to tab 0.
                NewsBaseFragment frag = (NewsBaseFragment) adapter.getItem(position);
                frag.init();
                adapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives zero tabs instead of failing here, and getData treats it
                // the same way by producing no pages.
                return channellist == null ? 0 : channellist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tabbar_littlevideo_normal));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.tabbar_littlevideo));
                colorTransitionPagerTitleView.setText(channellist.get(index).getTitle());
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each title is tied to its fixed index, so a tap jumps the pager to the
                        // page built from the same channellist entry.
                        pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.tabbar_littlevideo));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        my_magic_indicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with the pager, both while swiping and when a page
        // is selected.
        ViewPagerHelper.bind(my_magic_indicator, pager);
        udaptRecodeListView();
    }

    @OnClick({R.id.stitle_ll_back,R.id.search_ll,R.id.search_clear_tv})
    private void onclick(View v){
        switch (v.getId()) {
            case R.id.stitle_ll_back:
                this.onBackPressed();
                break;
            case R.id.search_ll:
                if (!TextUtils.isEmpty(search_edittext_id.getText().toString())) {
                    getData();
                }else {
                    TUtils.toast("请输入关键字进行搜索");
                }
                break;
            case R.id.search_clear_tv:
                // Deletes every stored keyword and empties the adapter, then hides the history
                // area, which stays hidden until udaptRecodeListView finds records again.
                searchTask.deleteAll();
                recordAdapter.clear();
                recordAdapter.notifyDataSetChanged();
                record_sv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getData(){
        // The old result fragments are removed in one transaction before the list is cleared, so
        // no detached page stays in the fragment manager.
        FragmentTransaction ft =  fm.beginTransaction();
        for(Fragment fragment : mFragmentsList){
            ft.remove(fragment);
        }
        ft.commit();
        // Commit only schedules the removal, so executing pending transactions finishes it before
        // setFragments installs the new pages.
        fm.executePendingTransactions();
        mFragmentsList.clear();

        record_sv.setVisibility(View.GONE);
        video_search_result_ll.setVisibility(View.VISIBLE);
        keyword = search_edittext_id.getText().toString();
        // The keyword is read from the box at the moment of the search, and each search adds it to
        // the stored history.
        searchTask.addKeyword(keyword);

        if(channellist==null)channellist=new ArrayList<LittleVideoChannelBean>();
        LogUtils.i("mList-->"+channellist.size());
        for (int i = 0; i < channellist.size(); i++) {
            LittleVideoChannelBean bean= channellist.get(i);
            // Channels with type "1" give video pages: ListVideoItemFragment for style "1",
            // VideoItemFragment for any other style; every other type gives a LiveListFragment.
            // For example types ["1","2"] with styles ["1",-] give a ListVideoItemFragment and
            // then a LiveListFragment.
            if ("1".equals(bean.getType())){
                if ("1".equals(bean.getStyle())){
                    // Every page gets the same keyword and the channel id as its cid, so each
                    // fragment filters its own channel by this search.
                    ListVideoItemFragment listVideoItemFragment = ListVideoItemFragment.newInstance(0, keyword);
                    listVideoItemFragment.setCid(bean.getId());
                    listVideoItemFragment.setTitle(bean.getTitle());
                    mFragmentsList.add(listVideoItemFragment);
                }else {
                    VideoItemFragment videoItemFragment = VideoItemFragment.newInstance(0, keyword);
                    videoItemFragment.setCid(bean.getId());
                    videoItemFragment.setTitle(bean.getTitle());
                    mFragmentsList.add(videoItemFragment);
                }
            }else {
                NewsChannelBean newchannelbean = new NewsChannelBean();
                newchannelbean.setTid(bean.getTid());
                LiveListFragment newsItemFragment = LiveListFragment.newInstance(0, keyword);
                newsItemFragment.setTitle(bean.getTitle());
                mFragmentsList.add(newsItemFragment);
            }
        }
        // Pages are handed over in channellist order, which keeps them lined up with the indicator
        // titles from getTitleView.
        adapter.setFragments(mFragmentsList);
    }

    /**
     *刷新搜索历史记录，最新的记录排在最前边
     */
    private void udaptRecodeListView(){
        // reverse works in place on the returned list; for example [a, b, c] becomes [c, b, a]
        // before it reaches the adapter.
        List<String> list = searchTask.findALL();
        if(list!=null&&list.size()>0){
            Collections.reverse(list);
        }
        if(list!=null&&list.size()>0){
            record_sv.setVisibility(View.VISIBLE);
            recordAdapter.appendData(list, true);
            recordAdapter.notifyDataSetChanged();
        }else{
            // With no records the adapter is left as it is and only the area is hidden.
            record_sv.setVisibility(View.GONE);
        }
    }

}
