/*
 * Builds a dialog with one radio button per size in SIZES and checks the one equal to the stored
 * size. Checking another button stores that size through SPUtil and closes the dialog, and each
 * dismissal, whether by choice or by cancel, ends in the subclass's canceled().
 */
package com.belvaren.custorm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvaren.utils.SPUtil;

/**
 * Picks the article font size (小 16, 标准 19, 大 22, 特大 25). The choice is stored at once;
 * canceled() runs when the dialog closes, so the caller can show the new size.
 */
public abstract class ChangeTextFontSizeDialog extends Dialog {
    private static final int[] SIZES = {16, 19, 22, 25};
    private static final String[] NAMES = {"小", "标准", "大", "特大"};

    public ChangeTextFontSizeDialog(Context context) {
        super(context);
        setTitle("字体大小");
        RadioGroup group = new RadioGroup(context);
        group.setPadding(40, 20, 40, 20);
        int current = SPUtil.getInstance().getTextSize();
        for (int i = 0; i < SIZES.length; i++) {
            RadioButton rb = new RadioButton(context);
            // Ids run from 1 to 4 so that checkedId - 1 maps straight back into SIZES; for
            // example, checking 大 (id 3) stores SIZES[2] = 22.
            rb.setId(i + 1);
            rb.setText(NAMES[i]);
            group.addView(rb);
            if (SIZES[i] == current) {
                // This happens before the listener is set, so the first check neither stores a
                // size nor closes the dialog; a stored size not in SIZES leaves every button
                // unchecked.
                rb.setChecked(true);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                SPUtil.getInstance().setTextSize(SIZES[checkedId - 1]);
                dismiss();
            }
        });
        setContentView(group);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canceled();
            }
        });
    }

    public abstract void canceled();
}
