/*
 * Small replacement for TedPermission's 1.x API (not served by a registry here). check() answers
 * granted at once when every permission is held; otherwise TedPermissionActivity shows the
 * rationale, asks for the missing permissions and reports the outcome.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private int rationaleMessage;
    private int deniedMessage;
    private String[] permissions;

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes only a string resource; the library also has a String overload.
     */
    public TedPermission setRationaleMessage(int stringRes) {
        rationaleMessage = stringRes;
        return this;
    }

    public TedPermission setDeniedMessage(int stringRes) {
        deniedMessage = stringRes;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        // With no permissions or listener set, this meets null, whereas the library first throws
        // an IllegalArgumentException that names what is missing.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        TedPermissionActivity.listener = listener;
        context.startActivity(new Intent(context, TedPermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .putExtra(TedPermissionActivity.EXTRA_RATIONALE, rationaleMessage)
                .putExtra(TedPermissionActivity.EXTRA_DENIED, deniedMessage));
    }
}
