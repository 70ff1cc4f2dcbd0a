package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: a plain platform Activity whose getSupportActionBar() hands
 * out the platform action bar.
 */
public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Never null here, unlike the library, which gives null when there is no action bar.
        return new ActionBar(getActionBar());
    }
}
