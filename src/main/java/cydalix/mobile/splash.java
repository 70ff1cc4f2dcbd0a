/*
 * Entry screen that shows the terms screen when needed, then shows a splash for 1300 ms before
 * routing onward. On first install, or while "law_agree" is false, it opens Mainlaw with request
 * code 5. RESULT_OK for that request starts the splash, and any other result closes the app. The
 * delayed task reads deep-link query parameters and stores the ANDROID_ID in preferences. It then
 * opens permission_start on API 23+ or a first launch, and MainActivity otherwise.
 */
package cydalix.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

public class splash extends Activity {
    boolean firstLaunch;
    private String param1Value;
    private String param2Value;
    private String param5Value;
    private String param6Value;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    String tag = "splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //첫실행인지 아닌지 판별하는 부분.       처음이면 무조건 true
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The terms screen opens on the first install and until the terms are agreed.
        boolean isLawAggree = sharedPreferences.getBoolean("law_agree", false);
        // Defaults to true, so a missing key counts as a first install.
        firstLaunch = sharedPreferences.getBoolean("is_first_install", true);
        Log.d(tag, "is_first_install 1=" + firstLaunch);
        if (firstLaunch == true || !isLawAggree) {
            // The flag is cleared before the terms result arrives, so on later starts only
            // law_agree decides whether the terms reappear.
            editor.putBoolean("is_first_install", false);
            editor.commit();
            //MainLaw 약관 팝업 화면
            Intent intent = new Intent(this, Mainlaw.class);
            Log.d(tag, "MAIN LAW");

            // Request code 5 is matched in onActivityResult.
            startActivityForResult(intent, 5);

        } else {
            Log.d(tag, "is_first_install=" + firstLaunch);
            Log.d(tag, "law passed");
            showSplash();            //Mainlaw를 열지 않고 바로 진행


        }



    }

    private void showSplash() {
        setContentView(R.layout.splash);
        Log.d(tag, "go()");

        handler.postDelayed(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {

                if (getIntent() != null) {
                    Log.d(tag, "pass here");
                    // getData is null for a plain launcher start; only a deep-link start carries
                    // the query parameters.
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        param1Value = uri.getQueryParameter("param1");
                        param2Value = uri.getQueryParameter("param2");
                        param5Value = uri.getQueryParameter("param5");
                        param6Value = uri.getQueryParameter("param6");
                        Log.d(tag, uri.toString());
                        Log.d(tag, "param5=" + uri.getQueryParameter("param5"));
                        Log.d(tag, "pass here3");
                    }
                }
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                MainActivity.prefs = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putString("Str_MyPhoneNumber", android_id);//디바이스 아이디
                editor.putString("Android_id", android_id);//안드로이드 아이디
                Log.d(tag, "Ss android_id=" + android_id);
                editor.commit();

                //권한
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || firstLaunch) {
                    Log.d(tag, "go permissoin_start");
                    Intent i = new Intent();
                    i.setClass(splash.this, permission_start.class);
                    // The extras are forwarded only when param1 is present; param2, param5 and
                    // param6 then go along even if null.
                    if (param1Value != null) {
                        i.putExtra("param1", param1Value);
                        i.putExtra("param2", param2Value);
                        i.putExtra("param5", param5Value);
                        i.putExtra("param6", param6Value);
                    }
                    startActivity(i);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        overridePendingTransition(R.anim.appear_from_left, R.anim.disappear_to_right);
                        finish();

                    }
                } else {
                    Log.d(tag, "go SDK_INT<23");
                    Intent intent = null;
                    intent = new Intent(splash.this, MainActivity.class);
                    startActivity(intent);
                }
                    // Both branches end here with the slide transition, and the splash closes.
                    overridePendingTransition(R.anim.appear_from_left, R.anim.disappear_to_right);
                    finish();

            }
             }, 1300);       // 스플래시 보여주는 시간 1300

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with code 5 starts the splash; RESULT_OK with any other code does nothing;
        // every other result, such as RESULT_CANCELED from back, finishes.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 5) {
                    Log.d(tag, "onActivityResult agree");
                    String data7 = data.getStringExtra("agree");
                    showSplash();
                }
                break;

            default:
                Log.d(tag, "go else");
                // Declining the terms closes the app.
                finish();
        }
    }
}
