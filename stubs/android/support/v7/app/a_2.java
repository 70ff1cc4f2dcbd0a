package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar: hands on to the platform action bar.
 */
public class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Hides the bar. */
    public void b() {
        bar.hide();
    }
}
