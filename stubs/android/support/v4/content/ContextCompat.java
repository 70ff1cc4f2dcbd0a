package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat: the permission check.
 */
public class ContextCompat {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
