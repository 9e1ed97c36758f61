/*
 * Shows a tabbed screen of video channels whose tabs are fetched from the server rather than
 * fixed. After the view is inflated and injected, onActivityCreated wires the search button and
 * calls readTitleData. readTitleData POSTs for the channel list and, on a parsed response, stores
 * it in channellist and calls setChannelData. setChannelData turns each channel into one page
 * fragment at the same index, installs the pages in the ViewPager, and builds a MagicIndicator tab
 * strip from the same list, so tab i and page i refer to the same channel.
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

public class LittleDiyVideoFragment extends BaseFragment {
	/**
	 * These fields are filled by ViewUtils.inject in onCreateView and stay null until then, so
	 * anything that touches them must run after onCreateView.
	 */
	@ViewInject(R.id.news_pager)
	private ViewPager pager;
	@ViewInject(R.id.tabline)
	private View tabline;
	@ViewInject(R.id.ll_search_video)
	LinearLayout ll_search_video;
	@ViewInject(R.id.my_magic_indicator) 
	MagicIndicator my_magic_indicator;
	private NewsFragmentPagerAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e("onCreate");
		// Starting with an empty list means a search tap before the channel response arrives sends
		// a list rather than null.
		channellist = new ArrayList<>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.little_video_fragment_main, container, false);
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
									   // Passes whatever channellist holds at tap time; before the
									   // response arrives this is the empty list from onCreate.
									   intent.putExtra("channellist", (Serializable) channellist);
									   startActivity(intent);
								   }
							   });
		// Runs here because setChannelData needs the injected pager and indicator as well as the
		// host activity.
		readTitleData();
	}
	private List<LittleVideoChannelBean> channellist;
	private void readTitleData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("siteid", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://news-app.example/jhxtapi//api.php?s=/SzVideo/getChannel",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// If the body cannot be parsed into an object, nothing is built and the
						// screen shows no tabs.
						JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
						if (obj != null) {
							LogUtils.e("getChannelJson-->"+responseInfo.result);
							// The channel array is read from the "data" field; a null result is
							// replaced with an empty list in setChannelData.
							channellist=FjsonUtil.parseArray(obj.getString("data"),LittleVideoChannelBean.class);
							setChannelData();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request is only logged; no pages are created and no retry is
						// made.
						LogUtils.i(msg);
					}
				});

	}

	private void setChannelData() {
		// Guards a null parse result so the loop and the navigator's getCount see zero instead of
		// throwing.
		if (channellist == null) {
			channellist = new ArrayList<LittleVideoChannelBean>();
		}
		LogUtils.i("mList-->"+channellist.size());
		List<NewsBaseFragment> mFragmentsList = new ArrayList<NewsBaseFragment>();
		for (int i = 0; i < channellist.size(); i++) {
			LittleVideoChannelBean bean = channellist.get(i);
			// The page class is chosen per channel. Type "1" with style "1" gives a
			// ListVideoItemFragment, type "1" with any other style gives a VideoItemFragment, and
			// any other type gives a LiveListFragment. For channels typed 1/1, 1/2 and 3, the
			// pages are ListVideoItemFragment(0), VideoItemFragment(1) and LiveListFragment(2).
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
		// Each call makes a new adapter, which replaces any earlier one on the pager.
		adapter = new NewsFragmentPagerAdapter(fm);
		pager.setAdapter(adapter);
		adapter.setFragments(mFragmentsList);
		// An offscreen limit equal to the page count keeps every channel page alive while swiping.
		pager.setOffscreenPageLimit(mFragmentsList.size());
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				LogUtils.e("yong selected position:" + position);
				// A page is initialised when it becomes selected; the adapter then records the
				// current position.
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
				// Reads the same list the pages were built from, so the tab count equals the page
				// count.
				return channellist==null?0:channellist.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tabbar_littlevideo_normal));
				colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.tabbar_littlevideo));
				colorTransitionPagerTitleView.setText(channellist.get(index).getTitle());
				colorTransitionPagerTitleView.setTextSize(18);
				colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20),0,UIUtil.dip2px(context, 20),0);
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a tab moves the pager to the page with the same index.
						pager.setCurrentItem(index);
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(getResources().getColor(R.color.tabbar_littlevideo));
				indicator.setLineWidth(UIUtil.dip2px(context,16));
				indicator.setLineHeight(UIUtil.dip2px(context,2));
				indicator.setRoundRadius(UIUtil.dip2px(context,1));
				// MODE_EXACTLY draws the underline at the fixed 16dp width set above rather than
				// at the tab's width.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				return indicator;
			}
		});
		my_magic_indicator.setNavigator(commonNavigator);
		// Makes the indicator follow pager swipes, so swipes and tab taps stay in step.
		ViewPagerHelper.bind(my_magic_indicator, pager);
	}
}
