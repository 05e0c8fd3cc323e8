package com.vallanex.scgc.tools;

import androidx.viewpager.widget.ViewPager;

import com.vallanex.scgc.view.MorePreloadViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * magicindicator's ViewPagerHelper for MorePreloadViewPager: the tab strip follows the pager.
 */
public class ViewPagerHelper {

    /**
     * Adds a listener, so a listener set on the pager before (HomeFragment's) keeps working.
     */
    public static void bind(final MagicIndicator magicIndicator, MorePreloadViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
