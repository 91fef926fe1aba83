/*
 * Holds a set of runtime permissions, an action to run once they are held, and a request code, and
 * asks the user only for those not yet granted. onPermissionGranted and onPermissionDenied just
 * run the action and show a toast, or show a toast. Nothing here reads the permission result, so
 * the caller decides which one to call.
 */
package com.zennemex.matevideo.Wast;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    String[] permissions = new String[]{};
    Runnable onGranted;
    int requestCode;

    public PermissionHelper(String[] permissions, Runnable onGranted, int requestCode) {
        this.permissions = permissions;
        this.onGranted = onGranted;
        this.requestCode = requestCode;
    }
    /**
     * Below API 23 the action runs at once. On 23 and above it runs at once only when every
     * permission is held. With two permissions and one missing, only the missing one is requested
     * with requestCode, and the action does not run yet.
     */
    public void checkPermissions(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsDenied = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    permissionsDenied.add(p);
                }
            }
            if (!permissionsDenied.isEmpty()) {
                ActivityCompat.requestPermissions(activity, permissionsDenied.toArray(new String[0]), requestCode);
            } else {
                onGranted.run();
            }
        } else {
            onGranted.run();
        }
    }
    public void onPermissionGranted(Activity activity) {
        if (onGranted != null) {
            onGranted.run();
        }
        // The toast is shown whether or not an action was set.
        Toast.makeText(activity, "The Application has been granted Successful.", Toast.LENGTH_SHORT).show();
    }

    public void onPermissionDenied(Activity activity) {
        Toast.makeText(activity, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_SHORT).show();
    }

}
