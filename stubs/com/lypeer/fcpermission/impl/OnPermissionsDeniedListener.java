/*
 * Stand-in for FcPermission (com.lypeer.fcpermission, not served by any registry): told which of the
 * requested permissions are denied.
 */
package com.lypeer.fcpermission.impl;

import java.util.List;

public interface OnPermissionsDeniedListener {
    void onPermissionsDenied(int requestCode, List<String> perms);
}
