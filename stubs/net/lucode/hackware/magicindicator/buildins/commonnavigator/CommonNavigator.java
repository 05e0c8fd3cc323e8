// Stand-in for MagicIndicator (...buildins.commonnavigator.CommonNavigator): a row of tab titles
// from a CommonNavigatorAdapter with its indicator drawn behind them. It tells each title how far
// the pager is on it (onEnter/onLeave) and which tab is selected, and moves the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private final FrameLayout indicatorContainer;
    private final LinearLayout titleContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private boolean adjustMode;
    /** How far the pager is on each title, from 0 to 1. */
    private float[] entered;
    private int selected;
    private int scrollPosition;
    private float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** true: the titles share the width equally; false: each title is as wide as its content. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Builds the titles and the indicator; the first tab starts selected. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        titles.clear();
        int count = adapter.getCount();
        entered = new float[count];
        selected = 0;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            if (i == selected) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, false);
                entered[i] = 1f;
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, false);
            }
        }
        indicator = adapter.getIndicator(getContext());
        indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager shows page position moved by positionOffset towards the next one. leftToRight
     * is true while it moves towards a lower index.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        boolean leftToRight = position + positionOffset < scrollPosition + scrollOffset;
        scrollPosition = position;
        scrollOffset = positionOffset;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            float now = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
            if (now > entered[i]) {
                titles.get(i).onEnter(i, count, now, leftToRight);
            } else if (now < entered[i]) {
                titles.get(i).onLeave(i, count, 1f - now, leftToRight);
            }
            entered[i] = now;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (position != selected && position < titles.size()) {
            titles.get(selected).onDeselected(selected, titles.size());
            selected = position;
            titles.get(position).onSelected(position, titles.size());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        List<RectF> positions = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            positions.add(new RectF(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        indicator.onPositionDataProvide(positions);
        indicator.onPageScrolled(scrollPosition, scrollOffset, 0);
    }
}
