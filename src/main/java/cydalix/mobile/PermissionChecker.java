/*
 * Reports whether any of a set of runtime permissions is currently denied to the given context,
 * using the support library's checkSelfPermission.
 */
package cydalix.mobile;

import android.content.Context;
import android.content.pm.PackageManager;

class PermissionChecker {
  private final Context context;

  public PermissionChecker(Context context) {
    this.context = context;
  }

  private boolean isPermissionMissing(String permission) {
    int result = android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
    return result == PackageManager.PERMISSION_DENIED;
  }

  /**
   * Stops at the first denied permission; with no arguments it returns false.
   */
  public boolean hasMissingPermission(String... permissions) {
    for (String permission : permissions) {
      if (isPermissionMissing(permission)) return true;
    }
    return false;
  }
}
