/*
 * Logs each package-added or package-removed broadcast, taking the package name from the intent's
 * data URI. Other actions are ignored.
 */
package cydalix.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // For a data URI of package:com.example.app, the scheme-specific part is com.example.app.
        String pkgName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.d("", "[devuser] Package ADDED : " + pkgName);
        }

        else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.d("", "[devuser] Package REMOVED : " + pkgName);
        }
    }
}
