/*
 * Drives HtmlAdView through AdExample.show, and AdManager through its config and saved-value
 * methods, inside Robolectric, with a local HTTP server from AppHost for the image ad. Clicks are
 * gathered by passing clicks::add as the click listener, and started intents are read back from
 * the activity or application shadow. After each test the server stops and AdManager.release
 * resets the shared manager, so no test sees another's config.
 */
package com.rentanix.adlib.manager;

import static cydalix.mobile.AppHost.app;
import static cydalix.mobile.AppHost.serve;
import static cydalix.mobile.AppHost.url;
import static cydalix.mobile.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rentanix.adlib.AdExample;
import com.rentanix.adlib.AdResponse;
import com.rentanix.adlib.AdSdk;
import com.rentanix.adlib.manager.ad.html.HtmlAdView;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** HtmlAdView and AdManager, used as the README example uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdLibraryTest {
    /**
     * Paths the AppHost server reports as requested; the image test waits for the impression path
     * to show up here.
     */
    private final List<String> seen = new ArrayList<>();
    private final List<View> clicks = new ArrayList<>();
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        AdManager.release();
    }

    /**
     * A plain activity, taken through its setup lifecycle, to host each ad.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void htmlAdLoadsItsHtmlAndAClickOpensTheBrowser() {
        Activity activity = activity();
        HtmlAdView ad = AdExample.show(activity, "slot-1", json("{type:0, html:'<b>Sale</b>'}"), clicks::add);
        WebView page = (WebView) ad.getChildAt(0);
        assertEquals("<b>Sale</b>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The WebView is laid out at the width prepare computed from the screen.
        assertEquals(ad.viewWidth, page.getLayoutParams().width);
        // Child 1 stays visible for an HTML ad, while the image test expects it gone once the
        // image has loaded.
        assertEquals(View.VISIBLE, ad.getChildAt(1).getVisibility());

        // True means the ad handled the link itself: it started a browser intent for the URL and
        // called the listener once.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:18080/sale"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost:18080/sale", browser.getDataString());
        assertEquals(1, clicks.size());

        ad.destroyAd();
        assertEquals(0, ad.getChildCount());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void imageAdSendsItsImpressionLoadsItsImageAndOpensItsClickUrl() throws Exception {
        server = serve(0, seen);
        Activity activity = activity();
        // The image and impression URLs point at the local server. The click URL need not answer,
        // since only the started intent is checked.
        HtmlAdView ad = AdExample.show(activity, "slot-2", new JSONObject().put("type", 1)
                .put("image_url", url(server, "/ad.png")).put("impression_url", url(server, "/imp"))
                .put("click_url", "http://localhost:18080/go").put("bg_color", "#FF0000"), clicks::add);
        ImageView image = (ImageView) ad.getChildAt(0);
        // Six hex digits are expected to come out fully opaque, hence the FF alpha byte.
        assertEquals(0xFFFF0000, ((ColorDrawable) image.getBackground()).getColor());

        // Loading and the impression request finish off the test thread, so the test polls until
        // both are seen.
        waitFor(() -> ad.loaded && seen.contains("/imp"));
        assertTrue(ad.loaded);
        assertTrue(seen.contains("/imp"));
        assertEquals(View.GONE, ad.getChildAt(1).getVisibility());
        assertNotNull(image.getDrawable());

        image.performClick();
        assertEquals("http://localhost:18080/go", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, clicks.size());
    }

    @Test
    public void imageAdWithoutClickUrlIgnoresTapsAndBadJsonIsRefused() {
        Activity activity = activity();
        // No click_url is given, so a tap must start nothing and must not reach the listener.
        HtmlAdView ad = AdExample.show(activity, "slot-3", json("{type:1, image_url:'http://localhost:1/x.png'}"), clicks::add);
        ad.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(clicks.isEmpty());

        assertFalse(new HtmlAdView(activity, "slot-3").initView("not json"));
        // initView refuses an object that is not JSON, and also a bg_color that is not a color.
        assertFalse(new HtmlAdView(activity, "slot-3").initView(json("{type:1, bg_color:'red-ish'}")));
    }

    @Test
    public void parseConfigFillsInfoKeepsDefaultsAndMarksTheSlot() {
        AdResponse listener = new AdResponse();
        AdManager.getInstance().parseConfig(app(), json("{xcommon:{click_url:'c', config_url:'u'},"
                + " xpreload:{check:60}, xschedule:{banner_use:40, inters_daily_freq:'y'}}"), "s1", listener);

        AdInfo info = AdManager.getInstance().adInfo;
        assertEquals(info, listener.adInfo);
        assertEquals("c", info.clickUrl);
        assertEquals("u", info.configUrl);
        assertEquals(60, info.preloadCheck);
        // 600 and 100 are not in the config, so they are the defaults; 'y' is expected to read as
        // false, not true.
        assertEquals(600, info.preloadInterval);
        assertEquals(40, info.bannerUse);
        assertEquals(100, info.intersUse);
        assertFalse(info.intersDailyFreq);
        // Each parsed slot is marked under "config_initialized|" plus its slot id in the
        // com.adlibr preferences.
        assertTrue(app().getSharedPreferences("com.adlibr", 0).getBoolean("config_initialized|s1", false));

        AdManager.getInstance().parseConfig(app(), json("{xcommon:'broken'}"), "s2", listener);
        // A malformed xcommon leaves adInfo equal to the earlier one, yet the slot is still
        // marked.
        assertEquals(info, AdManager.getInstance().adInfo);
        assertTrue(app().getSharedPreferences("com.adlibr", 0).getBoolean("config_initialized|s2", false));
    }

    @Test
    public void savedValuesAreKeptPerSlotAndRestoredBeforeOpeningTheBrowser() {
        AdManager manager = AdManager.getInstance();
        manager.saveConfigValue(app(), "config_data", "s1", "{xcommon:{pkg_url:'p'}}");
        assertEquals("{xcommon:{pkg_url:'p'}}", manager.getSavedValue(app(), "config_data", "s1"));
        assertEquals("", manager.getSavedValue(app(), "config_data", "s2"));
        // An unknown slot and a null slot both read back as an empty string.
        assertEquals("", manager.getSavedValue(app(), "config_data", null));

        assertFalse(manager.openInBrowser(app(), "http://localhost:18080/x", null));
        // With a saved slot, the saved config is applied and pkgUrl becomes 'p'; with no slot,
        // nothing opens.
        assertTrue(manager.openInBrowser(app(), "http://localhost:18080/x", "s1"));
        assertEquals("p", AdManager.getInstance().adInfo.pkgUrl);
        assertEquals("http://localhost:18080/x", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void releaseStartsOver() {
        AdManager first = AdManager.getInstance();
        first.parseConfig(app(), json("{xcommon:{}}"), "s1", null);
        AdManager.release();

        assertTrue(AdSdk.getInstance().destroyed);
        // release marks the SDK destroyed and drops the manager, so the next getInstance builds a
        // new one whose adInfo has no commonJson.
        assertNotSame(first, AdManager.getInstance());
        assertNull(AdManager.getInstance().adInfo.commonJson);
    }

    /**
     * Wraps JSONException so tests can build JSON inline; org.json accepts the single quotes and
     * bare keys used here.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
