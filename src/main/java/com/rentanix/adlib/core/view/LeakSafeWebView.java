/*
 * A WebView built on the application context whose destroy() also nulls, through reflection, a
 * static field of android.webkit.BrowserFrame that is looked up once when the class loads.
 */
package com.rentanix.adlib.core.view;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class LeakSafeWebView extends WebView {

    private static Field sConfigCallbackField = null;


    static {
        try {
            // Where that class or field is absent, the exception is ignored and the field stays
            // null, so destroy() skips the reset.
            sConfigCallbackField =  Class.forName("android.webkit.BrowserFrame")
                    .getDeclaredField("sConfigCallback");

            sConfigCallbackField.setAccessible(true);
        } catch (Exception e) {}

    }


    public LeakSafeWebView(Context context) {
        super(context.getApplicationContext());
    }


    @Override
    public void destroy() {
        super.destroy();
        try {
            // clear the static BrowserFrame callback so it no longer holds a reference
            if (sConfigCallbackField != null) {
                sConfigCallbackField.set(null, null);
            }
        } catch (Exception e) {
            // Unlike the lookup, a failure while setting the field is rethrown unchecked to
            // whoever called destroy().
            throw new RuntimeException(e);
        }
    }

}
