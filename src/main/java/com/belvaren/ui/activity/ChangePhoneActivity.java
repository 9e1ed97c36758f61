/*
 * Shows the shared two-field form, checks the number locally, and posts it together with the
 * password to Userv2/changeMobile. Only after the server succeeds does it update the stored user,
 * broadcast, and close.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.UserBean;
import com.belvaren.utils.TUtils;
import com.velteto.R;

/**
 * Binds a new mobile number to the logged-in account (Userv2/changeMobile with the account
 * password); the stored user takes the number and "com.belvaren.cms.user" is broadcast.
 */
public class ChangePhoneActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_form, "修改手机号");
        final EditText mobile = (EditText) findViewById(R.id.sc_form_first);
        final EditText pwd = (EditText) findViewById(R.id.sc_form_second);
        mobile.setHint("新手机号");
        pwd.setHint("登录密码");
        Button btn = (Button) findViewById(R.id.sc_form_btn);
        btn.setText("确认");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newMobile = mobile.getText().toString().trim();
                // The number must be "1" followed by exactly ten more digits. For example,
                // "12345678901" passes, while a twelve-digit value or one with "+" fails. The
                // password is not checked here and is sent exactly as typed.
                if (spu.getUser() == null || !newMobile.matches("1\\d{10}")) {
                    TUtils.toast("请输入正确的手机号");
                    return;
                }
                ScreenApi.post("Userv2/changeMobile", new ScreenApi.Ok() {
                    @Override
                    public void ok(JSONObject obj) {
                        // The user is read from storage again inside the callback and given the
                        // new number.
                        UserBean user = spu.getUser();
                        user.setMobile(newMobile);
                        // The user is stored before the broadcast, so receivers that read the user
                        // see the new number.
                        spu.setUser(user);
                        sendBroadcast(new Intent("com.belvaren.cms.user"));
                        TUtils.toast("修改成功");
                        // The screen closes only on success, so after a failure both fields stay
                        // filled for another try.
                        finish();
                    }
                }, "mobile", newMobile, "password", pwd.getText().toString());
            }
        });
    }
}
