/*
 * Runs one form in two modes. show(boolean) sets the flag, hints, input type and button text, and
 * the button's handler reads that flag to post either the login or the password change through
 * ScreenApi. Both requests act only on a code-200 answer. A successful change clears the stored
 * user and calls show(false), so the same screen continues as a login form.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.UserBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.velteto.R;

/**
 * Login by mobile number and password (Userv2/login): the user is stored and
 * "com.belvaren.cms.user" is broadcast. With int extra "toChangePwd" = 2 the screen changes the
 * password instead (Userv2/changePwd); the old login then ends ("com.belvaren.cms.quit.login")
 * and the screen turns into the login form.
 */
public class LoginActivity extends ScreenActivity {
    private EditText first, second;
    private Button btn;
    private boolean changePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_form, "");
        first = (EditText) findViewById(R.id.sc_form_first);
        second = (EditText) findViewById(R.id.sc_form_second);
        btn = (Button) findViewById(R.id.sc_form_btn);
        // Change mode needs both the extra and a stored user; without a stored user the screen
        // falls back to login.
        show(getIntent().getIntExtra("toChangePwd", 0) == 2 && spu.getUser() != null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first field is trimmed, so the second keeps any spaces as typed. In
                // change mode this means the old password is trimmed but the new one is not.
                String firstText = first.getText().toString().trim(), secondText = second.getText().toString();
                if (TextUtils.isEmpty(firstText) || TextUtils.isEmpty(secondText)) {
                    TUtils.toast("输入内容不能为空");
                } else if (changePwd) {
                    changePwd(firstText, secondText);
                } else {
                    login(firstText, secondText);
                }
            }
        });
    }

    private void show(boolean changePwd) {
        this.changePwd = changePwd;
        ((android.widget.TextView) findViewById(R.id.sc_title)).setText(changePwd ? "修改密码" : "登录");
        // Clearing both fields means switching modes never carries a typed password over.
        first.setText("");
        second.setText("");
        // In change mode the first field holds the old password and is masked; in login mode it
        // takes a phone number.
        first.setInputType(changePwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_PHONE);
        first.setHint(changePwd ? "原密码" : "手机号");
        second.setHint(changePwd ? "新密码" : "密码");
        btn.setText(changePwd ? "确认修改" : "登录");
    }

    private void login(String mobile, String password) {
        ScreenApi.post("Userv2/login", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                UserBean user = FjsonUtil.parseObject(obj.getString("data"), UserBean.class);
                // A code-200 answer whose data does not parse as a user still counts as a failed
                // login, and the screen stays open.
                if (user == null) {
                    TUtils.toast("登录失败");
                    return;
                }
                spu.setUser(user);
                // Sent after the user is stored, so the new user is already saved when the
                // broadcast goes out.
                sendBroadcast(new Intent("com.belvaren.cms.user"));
                TUtils.toast("登录成功");
                finish();
            }
        }, "mobile", mobile, "password", password, "device", MyCommonUtil.getMyUUID(this));
    }

    private void changePwd(String oldPwd, String newPwd) {
        ScreenApi.post("Userv2/changePwd", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                // The change request was posted while the user was still stored, so ScreenApi sent
                // its uid; only now is the user removed.
                spu.setUser(null);
                sendBroadcast(new Intent("com.belvaren.cms.quit.login"));
                TUtils.toast("密码已修改，请重新登录");
                show(false);
            }
        }, "oldpwd", oldPwd, "newpwd", newPwd);
    }
}
