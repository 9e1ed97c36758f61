/*
 * Side-menu fragment that shows the app version and either the user's avatar or a login button,
 * and opens the personal info, login, comments, collections and settings screens through
 * xUtils-injected click handling. onCreateView injects the views, registers LoginQuitBR for the
 * quit, user and forced-quit actions, and shows the stored avatar if spu holds a user. The
 * receiver later switches between the logged-in look (avatar shown, button hidden) and the
 * logged-out look (default image, button shown). The receiver is registered in onCreateView and
 * unregistered in onDestroy.
 */
package com.belvaren.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.R;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MyCommentsActivity;
import com.belvaren.ui.activity.MyPMColAvtivity;
import com.belvaren.ui.activity.PersonalInfoActivity;
import com.belvaren.ui.activity.SettingActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.DisplayOptionFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 首页菜单侧边栏
 */
public class Rightfragment_zqzx extends BaseFragment {

	@ViewInject(R.id.zq_right_appversion)
	private TextView zq_right_appversion;
	@ViewInject(R.id.zq_right_btn_login)
	private Button zq_right_btn_login;
	@ViewInject(R.id.zq_right_iv_user)
	private CircleImageView zq_right_iv_user;
	@ViewInject(R.id.zq_right_ll_comments)
	private LinearLayout zq_right_ll_comments;
	@ViewInject(R.id.zq_right_ll_collections)
	private LinearLayout zq_right_ll_collections;
	@ViewInject(R.id.zq_right_ll_setting)
	private LinearLayout zq_right_ll_setting;

	/**
	 * Created and registered in onCreateView; the reference is kept so onDestroy can unregister
	 * the same instance.
	 */
	private LoginQuitBR br;

	/**
	 * Broadcast actions shared with other screens; ShopFragment registers for all four of these
	 * constants.
	 */
	public static final String ACTION_QUIT = "com.belvaren.cms.quit";
	public static final String ACTION_CHANGE = "com.belvaren.cms.change";
	public static final String ACTION_USER = "com.belvaren.cms.user";
	/**
	 * 强制退出
	 */
	public static final String ACTION_QUIT_LOGIN = "com.belvaren.cms.quit.login";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rightfrag_zqzx_layout, container, false);

		// Injection must run before any annotated field is used, or zq_right_appversion below is
		// still null.
		ViewUtils.inject(this, view);
		String version = App.getInstance().getVersionName();
		zq_right_appversion.setText(version);

		br = new LoginQuitBR();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_QUIT);
		filter.addAction(ACTION_USER);
		filter.addAction(ACTION_QUIT_LOGIN);
		getActivity().registerReceiver(br, filter);
		if (spu.getUser() != null) {
			LogUtils.i("userimg-->" + spu.getUser().getAvatar_path());
			mImageLoader.displayImage(spu.getUser().getAvatar_path(), zq_right_iv_user,
					DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Logo));
			// INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
			zq_right_btn_login.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * xUtils routes clicks on all five listed views to this one method; each id needs a case below
	 * to do anything.
	 */
	@OnClick({ R.id.zq_right_iv_user, R.id.zq_right_btn_login, R.id.zq_right_ll_comments,
			R.id.zq_right_ll_collections, R.id.zq_right_ll_setting })
	private void click(View v) {
		switch (v.getId()) {

		case R.id.zq_right_iv_user:// 登录用户信息
			// Opens personal info only for a stored user with a non-empty uid; otherwise the tap
			// does nothing.
			if (spu.getUser() != null && !TextUtils.isEmpty(spu.getUser().getUid())) {
				Intent mIntent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(mIntent);
				AAnim.ActivityStartAnimation(getActivity());
			}
			break;
		case R.id.zq_right_btn_login:// 登录
			Intent mIntent = new Intent();
			// The same button leads to LoginActivity when no user is stored and to
			// PersonalInfoActivity when one is.
			if (spu.getUser() == null) {// 未登录
				mIntent.setClass(getActivity(), LoginActivity.class);
			} else {// 已经登录
				mIntent.setClass(getActivity(), PersonalInfoActivity.class);
			}
			startActivity(mIntent);
			AAnim.ActivityStartAnimation(getActivity());
			break;
		case R.id.zq_right_ll_comments:// 我的评论
			Intent mIntent1 = new Intent(getActivity(), MyCommentsActivity.class);
			startActivity(mIntent1);
			AAnim.ActivityStartAnimation(getActivity());
			break;
		case R.id.zq_right_ll_collections:// 我的收藏
			Log.i("", "shoucang--");
			Intent mIntent2 = new Intent(getActivity(), MyPMColAvtivity.class);
			// The "type" extra is read by MyPMColAvtivity; here it is "collection".
			mIntent2.putExtra("type", "collection");
			startActivity(mIntent2);
			AAnim.ActivityStartAnimation(getActivity());
			break;

		case R.id.zq_right_ll_setting:// 系统设置
			Intent mIntent3 = new Intent(getActivity(), SettingActivity.class);
			startActivity(mIntent3);
			AAnim.ActivityStartAnimation(getActivity());
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on ACTION_USER and dereferences spu.getUser() without a check, so the user must already
	 * be stored when that broadcast is sent.
	 */
	private void setLogin() {
		LogUtils.i("imgUrl-->" + spu.getUser().getAvatar_path() + "  name-->" + spu.getUser().getNickname());
		zq_right_btn_login.setVisibility(View.INVISIBLE);
		mImageLoader.displayImage(spu.getUser().getAvatar_path(), zq_right_iv_user,
				DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Logo));
	}

	/**
	 * Resets to the logged-out look; both quit actions use it.
	 */
	private void setQuit() {
		zq_right_btn_login.setVisibility(View.VISIBLE);
		zq_right_iv_user.setImageResource(R.drawable.zqzx_user);
	}

	@Override
	public void onDestroy() {
		try {
			// Paired with the registration in onCreateView; any exception here is swallowed so
			// super.onDestroy still runs.
			getActivity().unregisterReceiver(br);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public class LoginQuitBR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_USER)) {// 登录
				setLogin();
			} else if (action.equals(ACTION_QUIT)) {
				setQuit();
				LogUtils.i("setquit");
			} else if (action.equals(ACTION_QUIT_LOGIN)) {// 登出
				setQuit();
				LogUtils.i("setquitlogin");
				// 延时跳到登录
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						zq_right_btn_login.callOnClick();
						LogUtils.i("r_login_layout.callOnClick()");
					}
				}, 500);
			}
		}
	}

}
