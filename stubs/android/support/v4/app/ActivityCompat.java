package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's ActivityCompat: hands on to the platform Activity.
 */
public class ActivityCompat extends android.support.v4.content.a_2 {

    /** Starts an activity for a result. */
    public static void a(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    /** Requests runtime permissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
