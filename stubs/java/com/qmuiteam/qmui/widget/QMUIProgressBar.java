// Stand-in for QMUI's QMUIProgressBar (QMUI 2 is built on androidx, which cannot sit beside support 28):
// a horizontal progress bar.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class QMUIProgressBar extends ProgressBar {
    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
