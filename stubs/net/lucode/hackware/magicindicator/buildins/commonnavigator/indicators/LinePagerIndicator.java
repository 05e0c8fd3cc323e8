// Stand-in for MagicIndicator (...commonnavigator.indicators.LinePagerIndicator): a line at the
// bottom of the strip under the current title that slides (its left edge by the start
// interpolator, its right edge by the end one) and blends its colour towards the next tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line is as wide as the title. */
    public static final int MODE_NORMAL = 0;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_NORMAL;
    /**
     * These start at 0 here, unlike the library, which defaults the line to 3dp high and 10dp
     * wide, so without setLineHeight this stub draws no line.
     */
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors;
    private List<RectF> positions;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** One colour per tab, repeated when there are more tabs. */
    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<RectF> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Positions past the last title are clamped to it here, while the library extrapolates an
        // imagined title beyond the edge, so here the line stops at the last tab.
        RectF current = positions.get(Math.min(position, positions.size() - 1));
        RectF next = positions.get(Math.min(position + 1, positions.size() - 1));
        float currentLeft = mode == MODE_EXACTLY ? current.centerX() - lineWidth / 2 : current.left;
        float currentRight = mode == MODE_EXACTLY ? current.centerX() + lineWidth / 2 : current.right;
        float nextLeft = mode == MODE_EXACTLY ? next.centerX() - lineWidth / 2 : next.left;
        float nextRight = mode == MODE_EXACTLY ? next.centerX() + lineWidth / 2 : next.right;
        line.left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        line.right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        if (colors != null && colors.length > 0) {
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset,
                    colors[position % colors.length], colors[(position + 1) % colors.length]));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        line.top = getHeight() - lineHeight;
        line.bottom = getHeight();
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
