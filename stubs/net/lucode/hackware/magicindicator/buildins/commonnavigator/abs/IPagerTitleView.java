// Stand-in for MagicIndicator (...commonnavigator.abs.IPagerTitleView): a tab title told when its
// tab is selected or deselected and how far the pager has moved onto it (enter) or off it (leave).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (fully on this tab) to 1 (fully left). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (not on this tab) to 1 (fully on it). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
