/*
 * Requests runtime permissions through TedPermission, with the library's rationale and denied
 * messages, reporting the outcome to the caller's listener.
 */
package mobile.lib.kalapilibrary.Utility;

import android.content.Context;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import mobile.lib.kalapilibrary.R;

public class UserPermission {
    /**
     * check() starts the request; the listener receives the grant or denial for all the listed
     * permissions together.
     */
    public static void checkPermission(Context activity, PermissionListener mPermissionListener, String... listOfPermission) {
        new TedPermission(activity)
                .setPermissionListener(mPermissionListener)
                .setRationaleMessage(R.string.strPermissionInfoMsg)
                .setDeniedMessage(R.string.strPermissionDeninedMessage)
                .setPermissions(listOfPermission)
                .check();
    }
}
