/*
 * Builds a loading dialog in code: a centred row with a spinner and the text 加载中..., where the
 * caller chooses whether the back key may cancel it.
 */
package com.belvaren.custorm;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading" dialog shown while a page or request is under way: a spinner and a short text.
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Used alone, this constructor gives a dialog with no content; createDialog sets the layout.
     */
    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        root.setPadding(40, 30, 40, 30);
        root.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        tv.setPadding(20, 0, 0, 0);
        root.addView(tv);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // A touch outside the dialog does not close it, whatever cancelable is; cancelable only
        // governs the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
