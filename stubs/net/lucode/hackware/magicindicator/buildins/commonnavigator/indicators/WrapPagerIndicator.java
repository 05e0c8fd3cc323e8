// Stand-in for MagicIndicator (...commonnavigator.indicators.WrapPagerIndicator): a filled
// rounded box around the current title that slides to the next one with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /** The gap between the box and the title's edges. */
    private final int padding;
    private List<RectF> positions;

    public WrapPagerIndicator(Context context) {
        super(context);
        padding = UIUtil.dip2px(context, 6);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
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
        RectF current = positions.get(Math.min(position, positions.size() - 1));
        RectF next = positions.get(Math.min(position + 1, positions.size() - 1));
        // The box is the given rectangle shrunk by a fixed 6 dp on every side, whereas
        // MagicIndicator grows the title's text bounds by settable vertical and horizontal
        // paddings.
        box.set(current.left + (next.left - current.left) * positionOffset + padding,
                current.top + padding,
                current.right + (next.right - current.right) * positionOffset - padding,
                current.bottom - padding);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(box, box.height() / 2, box.height() / 2, paint);
    }
}
