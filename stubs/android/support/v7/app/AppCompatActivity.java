package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: a plain platform Activity whose g() hands
 * out the platform action bar.
 */
public class AppCompatActivity extends Activity {

    public a_2 g() {
        return new a_2(getActionBar());
    }
}
