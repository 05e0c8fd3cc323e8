// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback): the result of a
// permission request; onDenied may be left out.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the granted permissions; all is true when every requested one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never tells a permanent denial. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
