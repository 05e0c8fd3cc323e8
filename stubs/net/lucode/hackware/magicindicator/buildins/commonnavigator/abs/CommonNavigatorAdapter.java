// Stand-in for MagicIndicator (...commonnavigator.abs.CommonNavigatorAdapter): supplies a
// CommonNavigator's titles and its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The title of tab index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn behind the titles; it must be a View. */
    public abstract IPagerIndicator getIndicator(Context context);
}
