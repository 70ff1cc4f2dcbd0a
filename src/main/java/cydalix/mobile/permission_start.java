/*
 * Holds the user here until both storage permissions are granted, then opens MainActivity.
 * onCreate binds MainActivity.prefs and an editor. Each onResume asks PermissionChecker and either
 * opens PermissionsActivity with request code 0 or moves straight on. For that request, result 1
 * closes this activity. Result 0 stores the ANDROID_ID under two keys and opens MainActivity,
 * unless both camera and phone-state permissions are denied.
 */
package cydalix.mobile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class permission_start extends android.support.v7.app.AppCompatActivity {
    private PermissionChecker permissionChecker;
    /**
     * The same array is both checked in onResume and requested, so a grant ends the loop.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private String tag = "permission_start" ;
    private String deviceId;
    private String androidId;
    private SharedPreferences.Editor editor;



    private void requestPermissions() {
        // Request code 0 is the one onActivityResult matches.
        PermissionsActivity.start(this, 0, permissions);
        Log.d(tag, "kong pass2");

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1 closes the activity and result 0 continues; any other result, or another
        // request code, does nothing here.
        if (requestCode == 0&& resultCode == 1) {
            finish();
        }
        else if (requestCode == 0 && resultCode ==0) {
            Log.d(tag, "kong pass granted");
            TelephonyManager telManger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
         // Returns only when CAMERA and READ_PHONE_STATE are both denied; if either is granted, it
         // goes on.
         if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED && android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
             return;
         }
             // Both fields get the same ANDROID_ID value.
             deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

             androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
             Log.d(tag, "permission_start " + deviceId);



            androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
            Log.d(tag,androidId);

            // These are the same keys splash writes, so either path leaves them set.
            editor.putString("Str_MyPhoneNumber", deviceId);//디바이스 아이디
            editor.putString("Android_id", androidId);//안드로이드 아이디
            editor.commit();
             Log.d(tag, "permission_start geted Str_MyPhoneNumber" + MainActivity.prefs.getString("Str_MyPhoneNumber",""));
            Log.d(tag, "permission_start geted Android_id" + MainActivity.prefs.getString("Android_id", ""));

            Intent i = new Intent();
            i.setClass(permission_start.this, MainActivity.class);
            startActivity(i);
            // Finishing keeps back from returning to the permission screen.
            finish();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        MainActivity.prefs = getSharedPreferences("pref", MODE_PRIVATE);
        editor = MainActivity.prefs.edit();
        permissionChecker = new PermissionChecker(this);

    }

    /**
     * This runs on each resume, including the return from PermissionsActivity. Once nothing is
     * missing, it goes straight on to MainActivity, unless onActivityResult already has.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(tag, "kong passx");
        // While anything is missing, every resume, including the one after PermissionsActivity
        // returns, asks again.
        if (permissionChecker.hasMissingPermission(permissions)) {
            Log.d(tag, "kong pass1");
            requestPermissions();     //권한 요청

        } else if (!isFinishing()) {//권한이 모두 허락된 경우
            Intent i = new Intent();
            i.setClass(permission_start.this,MainActivity.class);
            startActivity(i);
            finish();
        }
    }
}
