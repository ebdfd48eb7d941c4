// Stand-in for XXPermissions' OnPermissionCallback: the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    /** never: a runtime permission was denied for good, only the settings page can grant it now. */
    void onDenied(List<String> permissions, boolean never);
}
