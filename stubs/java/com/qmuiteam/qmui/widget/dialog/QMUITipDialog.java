// Stand-in for QMUI's QMUITipDialog (QMUI 2 is built on androidx, which cannot sit beside support 28):
// a small dark box with a mark for the icon type and the tip word.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {
    public QMUITipDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public static class Builder {
        public static final int ICON_TYPE_SUCCESS = 2;
        private final Context context;
        private int iconType;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int type) {
            iconType = type;
            return this;
        }

        public Builder setTipWord(CharSequence word) {
            tipWord = word;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog d = new QMUITipDialog(context);
            TextView t = new TextView(context);
            // Only the success type gets a mark here, a check character before the tip word, and
            // any other type shows the word alone; QMUI draws an icon for each of its types, such
            // as a spinner for loading.
            t.setText(iconType == ICON_TYPE_SUCCESS ? "\u2713\n" + tipWord : tipWord);
            t.setTextColor(Color.WHITE);
            t.setGravity(Gravity.CENTER);
            t.setPadding(48, 32, 48, 32);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(24);
            t.setBackground(bg);
            d.setContentView(t);
            return d;
        }
    }
}
