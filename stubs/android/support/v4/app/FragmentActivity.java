package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, a type that zxing-android-embedded's
 * IntentIntegrator names.
 */
public class FragmentActivity extends Activity {
}
