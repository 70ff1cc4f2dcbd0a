package com.rentanix.adlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.rentanix.adlib.manager.ad.html.HtmlAdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad library's example (README): an HtmlAdView for a slot in an activity, loaded, clicked and
 * torn down. The host is Robolectric; the WebView's report of a tap is played here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /** Puts an HtmlAdView for the slot into the activity with the ad's JSON, and loads the ad. */
    public static HtmlAdView show(Activity activity, String slotId, JSONObject ad, View.OnClickListener onClick) {
        HtmlAdView view = new HtmlAdView(activity, slotId);
        // The listener is assigned before initView and loadAd run, so it is already in place when
        // the ad is built and loaded.
        view.clickListener = onClick;
        view.initView(ad);
        activity.setContentView(view);
        view.loadAd();
        return view;
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject ad = new JSONObject().put("type", 0).put("html", "<a href='http://localhost:18080/sale'>Sale</a>");
        HtmlAdView view = show(activity, "slot-1", ad, v -> System.out.println("click listener called"));

        // For a type 0 ad, child 0 is the WebView. The tests read child 0 the same way, and for an
        // image ad it is an ImageView instead.
        WebView page = (WebView) view.getChildAt(0);
        System.out.println("ad " + view.viewWidth + "x" + view.viewHeight + ": " + shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Robolectric does not follow links, so the tap is played by calling the client's
        // shouldOverrideUrlLoading directly with the link's URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:18080/sale");
        // Robolectric records the started browser intent instead of launching it, and this reads
        // it back.
        System.out.println("browser opened: " + shadowOf(activity).getNextStartedActivity().getData());

        view.destroyAd();
        System.out.println("views left after destroyAd: " + view.getChildCount());
    }
}
