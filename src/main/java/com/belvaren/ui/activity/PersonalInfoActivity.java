/*
 * Lists three rows built from the stored user each time the screen resumes, so edits made in the
 * signature dialog or in ChangePhoneActivity show on return. Clicks are matched by row position,
 * which depends on the fixed order in which onResume adds the rows.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvaren.modle.UserBean;
import com.velteto.R;

/**
 * The logged-in user's data: nickname, signature, mobile. Tapping the signature edits it
 * (ChangeNameOrSignDialog), the mobile opens ChangePhoneActivity; the nickname cannot change.
 */
public class PersonalInfoActivity extends ScreenActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_list, "个人资料");
        ListView lv = (ListView) findViewById(R.id.sc_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 1 is the signature and row 2 the mobile number; row 0, the nickname, ignores
                // taps.
                if (position == 1) {
                    ChangeNameOrSignDialog d = new ChangeNameOrSignDialog(activity, R.style.ChangeNamedialog, 1);
                    d.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(android.content.DialogInterface dialog) {
                            // A dialog does not resume the activity, so onResume is run here to
                            // rebuild the rows from the stored user.
                            onResume();
                        }
                    });
                    d.show();
                } else if (position == 2) {
                    startActivity(new Intent(activity, ChangePhoneActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBean user = spu.getUser();
        // Once the user is logged out there is nothing to show, so the screen closes.
        if (user == null) {
            finish();
            return;
        }
        // Clearing first keeps each resume from adding a second set of three rows.
        adapter.clear();
        adapter.add("昵称：" + user.getNickname());
        adapter.add("签名：" + (user.getDesc() == null ? "" : user.getDesc()));
        adapter.add("手机：" + (user.getMobile() == null ? "" : user.getMobile()));
    }
}
