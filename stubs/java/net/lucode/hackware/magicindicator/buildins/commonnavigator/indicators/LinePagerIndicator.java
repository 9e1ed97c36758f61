// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware): a rounded line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is lineWidth long, centred under the title; in the default mode (0) it spans the title. */
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private float lineWidth, lineHeight, roundRadius;
    private int mode;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * Only the first colour is used; MagicIndicator blends the given colours by page as pages
     * scroll.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    public void setLineWidth(float w) {
        lineWidth = w;
    }

    public void setLineHeight(float h) {
        lineHeight = h;
    }

    public void setRoundRadius(float r) {
        roundRadius = r;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Jumps at once; MagicIndicator's line slides as pages scroll.
     */
    public void onTitleSelected(int left, int right) {
        float w = mode == MODE_EXACTLY ? lineWidth : right - left, x = (left + right - w) / 2;
        line.set(x, getHeight() - lineHeight, x + w, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
