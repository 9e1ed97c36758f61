/*
 * Builds its layout in code: one text field pre-filled from the stored user and one save button.
 * The stored user is updated, and the event posted, only inside the server's success callback, so
 * a failed request changes nothing locally and leaves the dialog open for another try.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.event.ChangeNameEvent;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;

import de.greenrobot.event.EventBus;

/**
 * Edits the nickname (type 0) or the signature (type 1) of the logged-in user: saved with
 * Userv2/updateInfo, then stored and announced by ChangeNameEvent.
 */
public class ChangeNameOrSignDialog extends Dialog {

    public ChangeNameOrSignDialog(Activity activity, int themeResId, final int type) {
        super(activity, themeResId);
        // The user is read once, when the dialog is built. If it is null, the field stays empty
        // and every save attempt stops at the check below.
        final UserBean user = SPUtil.getInstance().getUser();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        final EditText et = new EditText(activity);
        et.setHint(type == 1 ? "个性签名" : "昵称");
        if (user != null) {
            et.setText(type == 1 ? user.getDesc() : user.getNickname());
        }
        root.addView(et);
        Button save = new Button(activity);
        save.setText("保存");
        root.addView(save);
        setContentView(root);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = et.getText().toString().trim();
                // The empty check applies only to nicknames. A signature may be cleared: with type
                // 1 and empty input, "desc" is posted as "".
                if (user == null || (type != 1 && text.isEmpty())) {
                    TUtils.toast("输入内容不能为空");
                    return;
                }
                // Parameters follow the callback as key-value pairs, here either ("nickname",
                // text) or ("desc", text).
                ScreenApi.post("Userv2/updateInfo", new ScreenApi.Ok() {
                    @Override
                    public void ok(JSONObject obj) {
                        // Any type other than 1 is treated as the nickname, matching the hint and
                        // the posted key.
                        if (type == 1) {
                            user.setDesc(text);
                        } else {
                            user.setNickname(text);
                        }
                        // The user is stored before the event is posted, so subscribers that read
                        // SPUtil in their handler already see the new value.
                        SPUtil.getInstance().setUser(user);
                        ChangeNameEvent event = new ChangeNameEvent();
                        event.setNameChange(true);
                        EventBus.getDefault().post(event);
                        TUtils.toast("修改成功");
                        // The dialog is dismissed only on success. Otherwise it stays open with
                        // the typed text.
                        dismiss();
                    }
                }, type == 1 ? "desc" : "nickname", text);
            }
        });
    }
}
