/*
 * start passes the permission names as an extra, and onResume requests whichever ones are missing.
 * The activity finishes with RESULT_CANCELED once all are granted, or with result code 1 when the
 * user quits from the help dialog. The shouldCheckPermissions flag orders onResume against the
 * system dialog and the app settings screen, so a denial shows help instead of asking again at
 * once.
 */
package cydalix.mobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Requests the permissions passed in its launching intent and finishes with the
 * outcome as the activity result.
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * The caller receives the outcome in onActivityResult under the requestCode given here.
     */
    public static void start(Activity parent, int requestCode, String... permissions) {
        Intent intent = new Intent(parent, PermissionsActivity.class);
        intent.putExtra("cydalix.mobile.permissions.EXTRA_PERMISSIONS", permissions);
        ActivityCompat.startActivityForResult(parent, intent, requestCode, null);
    }

    private PermissionChecker permissionHelper;
    private boolean shouldCheckPermissions;

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // An empty result array means the request was interrupted, so nothing was granted.
        return grantResults.length > 0;
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra("cydalix.mobile.permissions.EXTRA_PERMISSIONS");
    }

    private void finishCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setCancelable(false);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Result code 1 equals Activity.RESULT_FIRST_USER. It lets the caller tell
                // quitting apart from the RESULT_CANCELED sent when everything is granted.
                setResult(1);
                finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        Intent infoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        infoIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(infoIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rejects launches that did not go through start, where getRequestedPermissions would find
        // no extra.
        if (getIntent() == null || !getIntent().hasExtra("cydalix.mobile.permissions.EXTRA_PERMISSIONS")) {
            throw new RuntimeException("This Activity needs to be launched using the static startActivityForResult() method.");
        }
        setContentView(R.layout.activity_permissions);
        permissionHelper = new PermissionChecker(this);
        shouldCheckPermissions = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the code passed to requestPermissions. Granting everything
        // finishes right away.
        if (requestCode == 0 && allPermissionsGranted(grantResults)) {
            shouldCheckPermissions = true;
            finishCancelled();
        } else {
            // Closing the system dialog triggers onResume next. Clearing the flag makes that pass
            // skip the check, so the help dialog stays up.
            shouldCheckPermissions = false;
            showPermissionDeniedDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace after a denial: the flag is false, so this pass only sets it back to true. When
        // the user returns from app settings, the next pass rechecks and either requests again or
        // finishes.
        if (shouldCheckPermissions) {
            final String[] permissions = getRequestedPermissions();
            if (permissionHelper.hasMissingPermission(permissions)) {
                requestPermissions(permissions);
            } else {
                finishCancelled();
            }
        } else {
            shouldCheckPermissions = true;
        }
    }
}
