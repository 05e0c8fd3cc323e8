package com.vallanex.scgc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The home pager. ViewPager's setOnPageChangeListener holds one listener of its own; listeners
 * added with addOnPageChangeListener (as ViewPagerHelper.bind does) are called beside it.
 */
public class MorePreloadViewPager extends ViewPager {

    public MorePreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page callbacks: onPageScrolled(position, offset, offsetPixels), onPageSelected(position),
     * onPageScrollStateChanged(state).
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

}
