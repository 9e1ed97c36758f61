// Stand-in for SmartRefreshLayout 1.x ClassicsFooter (com.scwang.smartrefresh): a "loading" line under the list.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    /** How long (ms) the footer stays after loading finished. */
    public int finishDuration = 500;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在加载...");
    }

    public ClassicsFooter setFinishDuration(int ms) {
        finishDuration = ms;
        return this;
    }
}
