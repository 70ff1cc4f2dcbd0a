/*
 * Drives the first-launch path with Robolectric: the splash screen, the terms page in a WebView
 * with its JavaScript bridge, the storage-permission request, and finally MainActivity loading the
 * home page. Each test builds the next activity from the intent the previous one started, taken
 * from AppHost.nextStarted, and uses AppHost.idle to let time pass for the splash screen's delayed
 * steps. The helpers openTerms and askPermissions replay the shared stages, so the tests differ
 * mainly in the preferences they seed and the answers they give. The law_agree and
 * is_first_install preferences carry the outcome of one stage into the next.
 */
package cydalix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cydalix.mobile.AppHost.idle;
import static cydalix.mobile.AppHost.nextStarted;
import static cydalix.mobile.AppHost.prefs;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start and onboarding, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The two storage permissions PermissionsActivity is expected to request; the request's count
     * is checked against this array, and the same array is granted or refused.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Starts the splash screen, follows it to the terms page and returns that page's JavaScript
     * bridge. The started intent goes into lawIntent[0] so the caller can later deliver the terms
     * page's result against the same request splash made.
     */
    private Mainlaw.JsBridge openTerms(ActivityController<splash> splashController, Intent[] lawIntent) {
        splashController.setup();
        lawIntent[0] = nextStarted();
        assertEquals(Mainlaw.class.getName(), lawIntent[0].getComponent().getClassName());
        Mainlaw law = Robolectric.buildActivity(Mainlaw.class, lawIntent[0]).setup().get();
        WebView page = law.findViewById(R.id.webView_law);
        // The terms page must load from the local test host.
        assertEquals("http://localhost:18080/law.php", shadowOf(page).getLastLoadedUrl());
        // The bridge registered under the name Android is the object the page's script would call,
        // so tests invoke its methods directly.
        return (Mainlaw.JsBridge) shadowOf(page).getJavascriptInterface("Android");
    }

    /** Walks permission_start and PermissionsActivity with the given answer; returns permission_start. */
    private ActivityController<permission_start> askPermissions(int[] answer) {
        Intent start = nextStarted();
        assertEquals(permission_start.class.getName(), start.getComponent().getClassName());
        ActivityController<permission_start> starter = Robolectric.buildActivity(permission_start.class, start).setup();
        Intent ask = nextStarted();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(STORAGE.length, shadowOf(permissions).getLastRequestedPermission().requestedPermissions.length);
        // An answer of 0 is PackageManager.PERMISSION_GRANTED; the shadow application is granted
        // the permissions too, so later permission checks agree with the delivered result.
        if (answer[0] == 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        permissions.onRequestPermissionsResult(0, STORAGE, answer);
        // A refusal leaves the activity open with a help dialog whose positive button must open
        // the app's system settings page; only the negative button finishes the activity.
        if (!permissions.isFinishing()) {
            AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.help), shadowOf(help).getTitle());
            help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
            help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertTrue(permissions.isFinishing());
        }
        // The starter is paused and stopped before its result arrives, as when another activity
        // covers it, and it is resumed only if that result did not finish it.
        starter.pause().stop();
        // The result code is whatever PermissionsActivity set before finishing, so granted and
        // refused runs reach permission_start with different codes.
        shadowOf(starter.get()).receiveResult(ask, shadowOf(permissions).getResultCode(), null);
        if (!starter.get().isFinishing()) {
            starter.restart().start().resume();
        }
        return starter;
    }

    @Test
    public void firstRunAgreeLeadsThroughPermissionsToHomePage() throws Exception {
        // The splash screen is started with the intent the launcher would send for this package.
        ActivityController<splash> splashController = Robolectric.buildActivity(splash.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage("cydalix.mobile"));
        // One-slot array used as an out-parameter for the terms request intent.
        Intent[] lawIntent = new Intent[1];
        Mainlaw.JsBridge page = openTerms(splashController, lawIntent);

        // Agreeing through the bridge stores law_agree at once, before splash receives any result.
        page.select_tag_excute("agree");
        assertTrue(prefs().getBoolean("law_agree", false));

        splash splashScreen = splashController.get();
        shadowOf(splashScreen).receiveResult(lawIntent[0], Activity.RESULT_OK, new Intent().putExtra("result", "agree"));
        // After 1200 ms nothing has been started; by 1400 ms splash has finished and has started
        // permission_start, which askPermissions picks up next.
        idle(1200);
        assertNull(nextStarted());
        idle(200);
        assertTrue(splashScreen.isFinishing());

        // Both answers are 0, so the permissions are granted and permission_start goes on to
        // MainActivity and finishes.
        ActivityController<permission_start> starter = askPermissions(new int[]{0, 0});
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(starter.get().isFinishing());

        // The main screen started with that intent must load the home page from the local host.
        AppHost.startMain(main);
        assertEquals("http://localhost:18080/index.php", shadowOf(MainActivity.mainWebView).getLastLoadedUrl());
    }

    @Test
    public void denyStoresRefusalAndCancels() {
        ActivityController<splash> splashController = Robolectric.buildActivity(splash.class);
        Intent[] lawIntent = new Intent[1];
        Mainlaw.JsBridge page = openTerms(splashController, lawIntent);
        // law_agree is set to true first, so reading false afterwards proves that the deny answer
        // wrote it.
        prefs().edit().putBoolean("law_agree", true).commit();

        page.select_tag_excute("deny");

        assertFalse(prefs().getBoolean("law_agree", true));
        // A cancelled result finishes splash, and even after 2000 ms nothing further is started.
        shadowOf(splashController.get()).receiveResult(lawIntent[0], Activity.RESULT_CANCELED, new Intent());
        assertTrue(splashController.get().isFinishing());
        idle(2000);
        assertNull(nextStarted());

        // A fresh splash after the refusal shows the terms page again.
        Robolectric.buildActivity(splash.class).setup();
        assertEquals(Mainlaw.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsShowHelpWhoseQuitEndsTheFlow() {
        // With the install marked as not first and the terms agreed, splash skips the terms page;
        // 1300 ms lets its delay start permission_start.
        prefs().edit().putBoolean("is_first_install", false).putBoolean("law_agree", true).commit();
        Robolectric.buildActivity(splash.class).setup();
        idle(1300);

        // Both answers are -1, PERMISSION_DENIED, so askPermissions goes through the help dialog
        // and quits it.
        ActivityController<permission_start> starter = askPermissions(new int[]{-1, -1});

        // With permissions refused, the starter finishes without starting MainActivity.
        assertTrue(starter.get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void secondLaunchSkipsTheTermsPage() {
        prefs().edit().putBoolean("is_first_install", false).putBoolean("law_agree", true).commit();
        splash splashScreen = Robolectric.buildActivity(splash.class).setup().get();

        // Nothing starts at once; the permission step appears only after the splash delay.
        assertNull(nextStarted());
        idle(1300);
        assertEquals(permission_start.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splashScreen.isFinishing());
    }
}
