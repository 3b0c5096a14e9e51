/*
 * Stand-in for FcPermission (com.lypeer.fcpermission, not served by any registry): told which of the
 * requested permissions are granted.
 */
package com.lypeer.fcpermission.impl;

import java.util.List;

public interface OnPermissionsGrantedListener {
    void onPermissionsGranted(int requestCode, List<String> perms);
}
