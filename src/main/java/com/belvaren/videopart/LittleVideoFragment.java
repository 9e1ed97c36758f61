/*
 * Shows a three-tab screen whose tabs come from a fixed title list instead of the network.
 * onActivityCreated wires the search button and calls setTitleDate, which fills titles and calls
 * setContentData. setContentData maps each title to a page fragment, installs the pages in the
 * ViewPager and builds a MagicIndicator tab strip from the same titles, so tab i and page i match.
 * The class also holds readTitleData and setChannelData, which build the tabs from a channel list
 * fetched by POST instead. Both paths write the same pager, adapter and indicator fields.
 */
package com.belvaren.videopart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.ui.fragments.QiaoBaoNewsPaperFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.videopart.activity.Search_Video_Activity;
import com.belvaren.videopart.model.LittleVideoChannelBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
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

public class LittleVideoFragment extends BaseFragment{
	@ViewInject(R.id.news_pager)
	private ViewPager pager;
	@ViewInject(R.id.tabline)
	private View tabline;
	@ViewInject(R.id.ll_search_video)
	LinearLayout ll_search_video;
	@ViewInject(R.id.my_magic_indicator) 
	MagicIndicator my_magic_indicator;
	private NewsFragmentPagerAdapter adapter;
	
	/**
	 * Tab titles in display order. setContentData and the navigator adapter both index into this
	 * list, so its order fixes the page order.
	 */
	private List<String> titles = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e("onCreate");
		// channellist is filled only by the network path; otherwise the search screen receives
		// this empty list.
		channellist = new ArrayList<>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.little_video_fragment_main, container, false);
		// Injection must come before onActivityCreated, which uses ll_search_video and, through
		// setContentData, the pager and indicator.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.e("onActivityCreated");
		ll_search_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, Search_Video_Activity.class);
				// Sends channellist, not titles, to the search screen.
				intent.putExtra("channellist", (Serializable) channellist);
				startActivity(intent);
			}
		});
		// Builds the tabs synchronously, so the pages exist as soon as the activity is created.
		setTitleDate();
	}

	private void setTitleDate() {
		// Clearing first keeps a repeated call from appending a second set of titles.
		titles.clear();
		titles.add("电视");
		titles.add("广播");
		titles.add("报纸");
		setContentData();

	}

	private void setContentData() {
		List<NewsBaseFragment> mFragmentsList = new ArrayList<NewsBaseFragment>();
		for (int i =0;i<titles.size();i++) {
			// Pages are chosen by matching the title text. The first title gives a
			// LiveListFragment with position 0, the second gives a LiveListFragment1 with position
			// 1, and any other title gives a QiaoBaoNewsPaperFragment.
			if ("电视".equals(titles.get(i))) {
				// The position argument is a fixed value, not the loop index, so moving this title
				// in the list does not change the value passed here.
				LiveListFragment newsItemFragment = LiveListFragment.newInstance(0);
				newsItemFragment.setTitle(titles.get(i));
				mFragmentsList.add(newsItemFragment);
			}else if ("广播".equals(titles.get(i))) {
				LiveListFragment1 newsItemFragment = LiveListFragment1.newInstance(1);
				newsItemFragment.setTitle(titles.get(i));
				mFragmentsList.add(newsItemFragment);
			}else {
				// No title is set on this page, unlike the other two; its tab label still comes
				// from titles.
				QiaoBaoNewsPaperFragment qiaoBaoNewsPaperFragment=new QiaoBaoNewsPaperFragment();
				mFragmentsList.add(qiaoBaoNewsPaperFragment);
			}

		}
		adapter = new NewsFragmentPagerAdapter(fm);
		pager.setAdapter(adapter);
		adapter.setFragments(mFragmentsList);
		// With three pages, a limit of three keeps every page alive while switching.
		pager.setOffscreenPageLimit(mFragmentsList.size());
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				LogUtils.e("yong selected position:" + position);
				// A page is initialised when it is selected, after which the adapter records which
				// position is current.
				NewsBaseFragment frag = (NewsBaseFragment) adapter.getItem(position);
				frag.init();
				adapter.setSelectedPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		CommonNavigator commonNavigator = new CommonNavigator(activity);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Counts titles, which matches the one-page-per-title list built above.
				return titles == null ? 0 : titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tabbar_littlevideo_normal));
				// The selected text and the indicator line use color_0094FF, while the
				// channel-driven tabs below use tabbar_littlevideo.
				colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_0094FF));
				colorTransitionPagerTitleView.setText(titles.get(index));
				colorTransitionPagerTitleView.setTextSize(18);
				colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20),0,UIUtil.dip2px(context, 20),0);
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a tab selects the page with the same index.
						pager.setCurrentItem(index);
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(getResources().getColor(R.color.color_0094FF));
				indicator.setLineWidth(UIUtil.dip2px(context,16));
				indicator.setLineHeight(UIUtil.dip2px(context,2));
				indicator.setRoundRadius(UIUtil.dip2px(context,1));
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				return indicator;
			}
		});
		my_magic_indicator.setNavigator(commonNavigator);
		// Binding after setNavigator lets pager swipes move the highlighted tab.
		ViewPagerHelper.bind(my_magic_indicator, pager);
	}


	/**
	 * Filled by readTitleData's response; setChannelData uses it for both the pages and the tab
	 * labels.
	 */
	private List<LittleVideoChannelBean> channellist;
	private void readTitleData() {
		RequestParams params = new RequestParams();
		// The request sends siteid "1", and the channel array is expected under the response's
		// "data" field.
		params.addBodyParameter("siteid", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://news-app.example/jhxtapi//api.php?s=/SzVideo/getChannel",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
						// If the body cannot be parsed into an object, the current tabs are left
						// as they are.
						if (obj != null) {
							LogUtils.e("getChannelJson-->"+responseInfo.result);
							channellist=FjsonUtil.parseArray(obj.getString("data"),LittleVideoChannelBean.class);
							// setChannelData creates a new adapter and navigator, so it replaces
							// the ones that setContentData installed.
							setChannelData();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request is only logged.
						LogUtils.i(msg);
					}
				});

	}

	private void setChannelData() {
		// Normalising a null parse result to an empty list keeps the size calls below from
		// throwing.
		if (channellist == null) {
			channellist = new ArrayList<LittleVideoChannelBean>();
		}
		LogUtils.i("mList-->"+channellist.size());
		List<NewsBaseFragment> mFragmentsList = new ArrayList<NewsBaseFragment>();
		for (int i = 0; i < channellist.size(); i++) {
			LittleVideoChannelBean bean = channellist.get(i);
			// Type "1" with style "1" gives a ListVideoItemFragment, type "1" with another style
			// gives a VideoItemFragment, and any other type gives a LiveListFragment. Each page
			// receives its loop index as its position.
			if ("1".equals(bean.getType())) {
				if ("1".equals(bean.getStyle())) {
					ListVideoItemFragment listVideoItemFragment = ListVideoItemFragment.newInstance(i);
					listVideoItemFragment.setCid(bean.getId());
					listVideoItemFragment.setTitle(bean.getTitle());
					mFragmentsList.add(listVideoItemFragment);
				} else {
					VideoItemFragment videoItemFragment = VideoItemFragment.newInstance(i);
					videoItemFragment.setCid(bean.getId());
					videoItemFragment.setTitle(bean.getTitle());
					mFragmentsList.add(videoItemFragment);
				}
			}else {
				NewsChannelBean newchannelbean=new NewsChannelBean();
				newchannelbean.setTid(bean.getTid());
				LiveListFragment newsItemFragment = LiveListFragment.newInstance(i);
				newsItemFragment.setTitle(bean.getTitle());
				mFragmentsList.add(newsItemFragment);
			}

		}
		adapter = new NewsFragmentPagerAdapter(fm);
		pager.setAdapter(adapter);
		adapter.setFragments(mFragmentsList);
		// Keeps every channel page alive, one per entry in channellist.
		pager.setOffscreenPageLimit(mFragmentsList.size());
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				LogUtils.e("yong selected position:" + position);
				// Initialises the selected page and records the selection in the adapter.
				NewsBaseFragment frag = (NewsBaseFragment) adapter.getItem(position);
				frag.init();
				adapter.setSelectedPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		CommonNavigator commonNavigator = new CommonNavigator(activity);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// The tab count follows channellist, which has one entry per page built above.
				return channellist==null?0:channellist.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tabbar_littlevideo_normal));
				colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.tabbar_littlevideo));
				// Each label is the title of the channel at the same index as its page.
				colorTransitionPagerTitleView.setText(channellist.get(index).getTitle());
				colorTransitionPagerTitleView.setTextSize(18);
				colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20),0,UIUtil.dip2px(context, 20),0);
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pager.setCurrentItem(index);
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// This path uses the tabbar_littlevideo color for the indicator, matching its
				// selected title color.
				indicator.setColors(getResources().getColor(R.color.tabbar_littlevideo));
				indicator.setLineWidth(UIUtil.dip2px(context,16));
				indicator.setLineHeight(UIUtil.dip2px(context,2));
				indicator.setRoundRadius(UIUtil.dip2px(context,1));
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				return indicator;
			}
		});
		my_magic_indicator.setNavigator(commonNavigator);
		// Links the indicator to pager scrolling so the highlight tracks the visible page.
		ViewPagerHelper.bind(my_magic_indicator, pager);
	}
}
