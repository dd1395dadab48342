/*
 * Small replacement for TedPermission's 1.x API (not served by a registry here): the screen that
 * shows the rationale, asks the system for the missing permissions, shows the denied message
 * when some were refused, and reports to the listener.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    static final String EXTRA_DENIED = "denied";
    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rationale dialog always shows here, whereas the library asks for the permissions
        // straight away when no rationale was set.
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getIntExtra(EXTRA_RATIONALE, 0))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(TedPermissionActivity.this,
                                getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                denied.add(permissions[i]);
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            finish();
            return;
        }
        // The denied dialog always shows here, whereas the library reports the refusal at once
        // when no denied message was set.
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getIntExtra(EXTRA_DENIED, 0))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPermissionDenied(denied);
                        finish();
                    }
                })
                .show();
    }
}
