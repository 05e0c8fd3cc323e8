// Stand-in for MagicIndicator (...commonnavigator.abs.IPagerIndicator): the mark under the current
// tab, given the titles' bounds and moved with the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {

    /** The bounds of each title, in the navigator's coordinates. */
    void onPositionDataProvide(List<RectF> positions);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
