/*
 * Shows one mailbox's letters in a simple list and sends new ones. The type argument, read by
 * type(), goes with both the list request and the send request. The list loads once when the view
 * is built, and a successful send clears the box and loads it again.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.ScreenApi;
import com.belvaren.utils.TUtils;
import com.velteto.R;

/**
 * 书记信箱 (mailbox of the given type): the letters sent to it with their replies
 * (Mailbox/getList) and a box to write a new letter (Mailbox/addLetter, needs a login).
 */
public class ShuJiXinXiangFragment extends BaseFragment {
    private ArrayAdapter<String> adapter;

    /**
     * Stores the mailbox type in the new fragment's arguments, where type() reads it back.
     */
    public Fragment newInstance(int type) {
        ShuJiXinXiangFragment fragment = new ShuJiXinXiangFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private String type() {
        // Without arguments the type is 0; the int is turned into a string for the request, so 3
        // becomes "3".
        return String.valueOf(getArguments() == null ? 0 : getArguments().getInt("type"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_list, container, false);
        // The shared list layout's title bar is hidden and its input bar is shown, since this page
        // writes letters.
        view.findViewById(R.id.sc_title_bar).setVisibility(View.GONE);
        view.findViewById(R.id.sc_input_bar).setVisibility(View.VISIBLE);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.sc_list)).setAdapter(adapter);
        final EditText et = (EditText) view.findViewById(R.id.sc_input_et);
        et.setHint("写信给书记…");
        view.findViewById(R.id.sc_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty.
                String text = et.getText().toString().trim();
                // Login is checked before emptiness, so a logged-out user goes to the login screen
                // even with text typed, and that text stays in the box.
                if (spu.getUser() == null) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else if (text.isEmpty()) {
                    TUtils.toast("输入内容不能为空");
                } else {
                    ScreenApi.post("Mailbox/addLetter", new ScreenApi.Ok() {
                        @Override
                        public void ok(JSONObject obj) {
                            et.setText("");
                            TUtils.toast("提交成功");
                            // After a send the list is fetched from the server again, so the new
                            // letter appears as the server stores it.
                            load();
                        }
                    }, "type", type(), "content", text);
                }
            }
        });
        load();
        return view;
    }

    private void load() {
        ScreenApi.post("Mailbox/getList", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                // The adapter is cleared at the start of each reply, so a reload replaces the rows
                // instead of adding to them.
                adapter.clear();
                JSONArray data = obj.getJSONArray("data");
                // A missing data array leaves the list empty.
                for (int i = 0; data != null && i < data.size(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    String reply = o.getString("reply");
                    // Each row is the letter text, a line break, and then either the reply with a
                    // prefix or a waiting mark when the reply is null or empty; for example,
                    // content "A" with reply "B" shows A, then 回复：B.
                    adapter.add(o.getString("content") + "\n" + (reply == null || reply.isEmpty() ? "待回复" : "回复：" + reply));
                }
            }
        }, "type", type());
    }
}
