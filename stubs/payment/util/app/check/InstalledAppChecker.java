package payment.util.app.check;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the payment module's installed-app check: asks the PackageManager.
 */
public class InstalledAppChecker {
    private final Context context;

    public InstalledAppChecker(Context context) {
        this.context = context;
    }

    public boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
