package com.vallanex.scgc.tools;

import com.vallanex.scgc.view.MorePreloadViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * magicindicator's ViewPagerHelper for MorePreloadViewPager: the tab strip follows the pager.
 */
public class ViewPagerHelper {

    /**
     * The library adds a listener, so a listener set on the pager before (HomeFragment's) keeps
     * working.
     */
    public static void bind(MagicIndicator magicIndicator, MorePreloadViewPager viewPager) {
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
