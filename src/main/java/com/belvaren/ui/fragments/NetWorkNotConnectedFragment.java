package com.belvaren.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvaren.ui.activity.MainActivity;
import com.belvaren.utils.TUtils;
import com.velteto.R;

/**
 * Shown by the main screen instead of the tabs when there is no network: a note and "重新加载",
 * which, once a network is there, removes this page and lets the main screen start again.
 */
public class NetWorkNotConnectedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_message, container, false);
        ((TextView) view.findViewById(R.id.sc_msg_text)).setText("网络未连接，请检查网络设置");
        Button retry = (Button) view.findViewById(R.id.sc_msg_btn);
        retry.setText("重新加载");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkInfo info = ((ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    TUtils.toast("网络未连接");
                    return;
                }
                MainActivity main = (MainActivity) getActivity();
                getFragmentManager().beginTransaction().remove(NetWorkNotConnectedFragment.this).commit();
                main.checkNet();
            }
        });
        return view;
    }
}
