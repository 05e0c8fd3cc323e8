// Stand-in for LitePal (org.litepal.LitePalApplication): holds the application context given to
// LitePal.initialize.
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    static Context sContext;

    public static Context getContext() {
        return sContext;
    }
}
