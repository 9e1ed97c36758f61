/*
 * Shows a popup with a text field and reports what the user entered through InputListener. The
 * constructor inflates the layout, lets xUtils inject the field, and toggles the soft keyboard.
 * Send passes non-empty text to the listener and closes the popup. Empty text shows a toast and
 * keeps the popup open.
 */
package com.belvaren.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velteto.R;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类描述  ： 弹出输入框并有回调机制
 */

public class InputPop extends PopupWindow {
    @ViewInject(R.id.zq_reply_et_content)
    private EditText zq_reply_et_content;
    private InputListener listener;

    public InputPop(Activity activity, InputListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.input_pop_layout, null);
        this.setContentView(view);
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // A background drawable is set so that the outside-touch setting also takes effect on
        // older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        // Injection must come before zq_reply_et_content is used, because that field stays null
        // until then.
        ViewUtils.inject(this, view);
        this.listener = listener;
        this.setOutsideTouchable(true);
        zq_reply_et_content.setFocusable(true);
        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick({R.id.zq_reply_tv_cancle, R.id.zq_reply_tv_send})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.zq_reply_tv_cancle:
                dismiss();
                break;
            case R.id.zq_reply_tv_send:
                String str = zq_reply_et_content.getText().toString();
                if (StringUtils.isEmpty(str)) {
                    TUtils.toast("输入内容不能为空");
                } else {
                    // A null listener is allowed; the popup still closes without reporting the
                    // text.
                    if (listener != null) {
                        listener.inputstr(str);
                    }
                    dismiss();
                }
                break;
        }
    }

    public interface InputListener {
        void inputstr(String str);
    }
}
