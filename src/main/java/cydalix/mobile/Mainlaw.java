/*
 * Shows a terms page from a string resource in a WebView and lets that page report the user's
 * choice through a JavaScript object named Android. Agreeing stores law_agree as true in the
 * private "pref" preferences and finishes with RESULT_OK and a "result" extra of "agree". Denying
 * stores false and finishes with RESULT_CANCELED.
 */
package cydalix.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Mainlaw extends AppCompatActivity {
    private WebView lawWebView;
    private SharedPreferences prefs;

    private String logTag = "Mainlaw";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mainlaw);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        lawWebView = (WebView) findViewById(R.id.webView_law);
        lawWebView.loadUrl(getString(R.string.lawurl));

        //load law page
        lawWebView.addJavascriptInterface(new JsBridge(this), "Android");
        final WebSettings webSettings = lawWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        lawWebView.getSettings().setSupportMultipleWindows(true);
        lawWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The empty anonymous subclass keeps FullscreenChromeClient's behaviour. With multiple
        // windows supported, window-open requests from the page go to this client's
        // onCreateWindow.
        lawWebView.setWebChromeClient(new cydalix.mobile.FullscreenChromeClient(this) {
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        lawWebView.setWebViewClient(new WebViewClient() {

        });

    }

    @Override
    protected void onDestroy() { super.onDestroy(); }

    public class JsBridge {
        Context context = null;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String toastMsg) {
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void select_tag_excute(String agree_or_deny) {
            Log.d(logTag, agree_or_deny + " x string_check called");
            prefs = getSharedPreferences("pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (agree_or_deny.equalsIgnoreCase("agree")) {
                Log.d(logTag, agree_or_deny + " 1string_check called");
                editor.putBoolean("law_agree", true);
                // commit writes synchronously, so the flag is stored before the activity finishes
                // and the caller reads it.
                editor.commit();
                Log.d(logTag, "agree pushed");
                Intent data = new Intent();
                data.putExtra("result", "agree");
                setResult(RESULT_OK, data);
                finish();
                // finish only schedules the close, so this log still runs and reads back the value
                // just committed.
                Log.d(logTag, "law_agree=" + prefs.getBoolean("law_agree", false));
            } else if (agree_or_deny.equalsIgnoreCase("deny")) {
                Log.d(logTag, agree_or_deny + " 2string_check called");
                editor.putBoolean("law_agree", false);
                editor.commit();
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
            }
            // Runs after either branch and also for unrecognised strings. Below Android M, the
            // bridge starts MainActivity on top of returning a result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent i = new Intent(context, MainActivity.class);
                context.startActivity(i);
            }
        }

    }

}
