/*
 * Builds a bare RecyclerView, asks CommonRequest for the recommended albums of each discovery
 * category and sets DiscoveryRecommendAlbumsAdapter on the view once the answer arrives. The view
 * is returned empty right away and stays empty until a successful answer. An error only shows its
 * message as a toast.
 */
package com.ximalaya.ting.android.opensdk.test.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.utils.TUtils;
import com.belvaren.ui.fragments.BaseFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.test.adapter.DiscoveryRecommendAlbumsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听书: the audio platform's recommended albums by category (each category's name over its
 * albums); a tap on an album opens its page.
 */
public class DiscoveryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        Map<String, String> params = new HashMap<>();
        // The request takes a string map, so the count of albums asked for is sent as the string
        // "6".
        params.put("display_count", "6");
        CommonRequest.getDiscoveryRecommendAlbums(params, new IDataCallBack<List<DiscoveryRecommendAlbums>>() {
            @Override
            public void onSuccess(List<DiscoveryRecommendAlbums> object) {
                // getActivity() is null once the fragment is detached, so an answer that arrives
                // after the user has left is dropped. A null list is dropped too, and the view
                // stays empty.
                if (object != null && getActivity() != null) {
                    rv.setAdapter(new DiscoveryRecommendAlbumsAdapter(object, activity));
                }
            }

            @Override
            public void onError(int code, String message) {
                // The error code is not used; the list stays empty and only the message is shown.
                TUtils.toast(message);
            }
        });
        return rv;
    }
}
