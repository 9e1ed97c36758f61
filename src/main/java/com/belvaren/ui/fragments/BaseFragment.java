package com.belvaren.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belvaren.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's fragments: the host activity, the settings, the http client, the image loader
 * and the fragment manager of nested pages, set as soon as the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected SPUtil spu;
    protected HttpUtils httpUtils;
    protected ImageLoader mImageLoader;
    protected FragmentManager fm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        mImageLoader = ImageLoader.getInstance();
        fm = getChildFragmentManager();
    }
}
