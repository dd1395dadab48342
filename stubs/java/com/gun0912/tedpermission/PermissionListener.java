/*
 * Small replacement for TedPermission's 1.x API (not served by a registry here): the listener of
 * a permission check.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
