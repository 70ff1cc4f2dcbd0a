package android.support.v7.app;

/**
 * Stand-in for the support library's action bar: hands on to the platform action bar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void hide() {
        bar.hide();
    }
}
