/*
 * Drives MainActivity's main web screen by calling its WebViewClient, WebChromeClient and download
 * listener directly, as the WebView engine would. AppHost.tap presses buttons on the dialogs those
 * callbacks raise, and nextStarted reads back the intents the activity launched. Each test first
 * calls start, which opens the activity on a signed install and reports its first page as started.
 * Later steps assert on the WebView shadow's records: loaded URLs, back and history calls, and
 * installed clients.
 */
package cydalix.mobile;

import static cydalix.mobile.AppHost.app;
import static cydalix.mobile.AppHost.idle;
import static cydalix.mobile.AppHost.nextStarted;
import static cydalix.mobile.AppHost.prefs;
import static cydalix.mobile.AppHost.startMain;
import static cydalix.mobile.AppHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main web screen, with the WebView engine played by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileChooserParams.class)
public class MainScreenTest {
    /**
     * Passed to the callbacks as the home page; the back-key and bottom-menu tests rely on the
     * activity treating this URL as home.
     */
    private static final String HOME = "http://localhost:18080/index.php";

    private MainActivity main;
    private WebView page;

    /**
     * Must run before client or chrome, since page is read from the static mainWebView that the
     * activity sets while starting.
     */
    private void start() throws Exception {
        ActivityController<MainActivity> controller = startMain(null);
        main = controller.get();
        page = MainActivity.mainWebView;
    }

    private WebViewClient client() {
        return shadowOf(page).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(page).getWebChromeClient();
    }

    /** The page's side of a JS dialog: the answer it gets back. */
    private static class Answer implements JsResult.ResultReceiver {
        final JsResult result = new JsResult(this);
        Boolean answer;

        @Override
        public void onJsResultComplete(JsResult done) {
            answer = done.getResult();
        }
    }

    private static class Chooser extends WebChromeClient.FileChooserParams {
        private final boolean capture;

        Chooser(boolean capture) {
            this.capture = capture;
        }

        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return capture; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    @Test
    public void linksOfThePageGoToTheirApps() throws Exception {
        start();
        // Returning true means the activity took the link; the tel Uri then arrives as the started
        // intent's data.
        assertTrue(client().shouldOverrideUrlLoading(page, "tel:0212345678"));
        assertEquals(Uri.parse("tel:0212345678"), nextStarted().getData());

        assertTrue(client().shouldOverrideUrlLoading(page, "market://details?id=com.example"));
        Intent market = nextStarted();
        assertEquals("market://details?id=com.example", market.getDataString());

        // Robolectric does not check that an activity resolves, so the parsed intent starts as
        // ACTION_VIEW.
        assertTrue(client().shouldOverrideUrlLoading(page, "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // Returns false, yet the shadow shows the cache cleared and this URL loaded, so the
        // activity loads the page into the WebView itself.
        assertFalse(client().shouldOverrideUrlLoading(page, "http://localhost:18080/customer_myjubsu.php?id=1"));
        assertTrue(shadowOf(page).wasClearCacheCalled());
        assertEquals("http://localhost:18080/customer_myjubsu.php?id=1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void intentLinkWithoutItsAppGoesToTheStore() throws Exception {
        start();
        // With checkActivities on, starting an intent that nothing resolves fails. Only the store
        // search is registered, so the zxing intent fails and the activity falls back to a store
        // search for its package.
        shadowOf(app()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.example.scan"));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(store, new android.content.pm.ResolveInfo());

        assertTrue(client().shouldOverrideUrlLoading(page, "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"));

        assertEquals("market://search?q=pname:com.example.scan", nextStarted().getDataString());
    }

    @Test
    public void appLinkWithoutItsAppAsksToInstall() throws Exception {
        start();
        // A link carrying an app parameter opens an "알림" dialog instead of loading; its positive
        // button opens the same link.
        String link = "http://localhost:18080/go?app=com.mhows.giftishow";
        assertTrue(client().shouldOverrideUrlLoading(page, link));

        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("알림", shadowOf(install).getTitle());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(link, nextStarted().getDataString());
    }

    /** What a certificate error's handler was told: proceed, cancel. */
    private final boolean[] sslAnswer = new boolean[2];
    /**
     * Records whether proceed or cancel was called. JUnit builds a new test instance per test, so
     * the flags start false in each.
     */
    private final SslErrorHandler sslHandler = new SslErrorHandler() {
        @Override public void proceed() { sslAnswer[0] = true; }
        @Override public void cancel() { sslAnswer[1] = true; }
    };

    @Test
    public void sslErrorDialogCancelsTheConnectionAndNoLeaves() throws Exception {
        start();
        // The positive button cancels the connection and keeps the screen open; the negative one
        // finishes the activity. Neither calls proceed.
        client().onReceivedSslError(page, sslHandler, null);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new boolean[]{false, true}, sslAnswer);
        assertFalse(main.isFinishing());

        client().onReceivedSslError(page, sslHandler, null);
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sslAnswer[0]);
        assertTrue(main.isFinishing());
    }

    @Test
    public void basicAuthDialogHandsTheTypedLoginToTheSite() throws Exception {
        start();
        final String[] login = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override public boolean useHttpAuthUsernamePassword() { return false; }
            @Override public void proceed(String user, String password) { login[0] = user; login[1] = password; }
        };
        // The realm, members, becomes the dialog title. The two text fields of the form are handed
        // to proceed.
        client().onReceivedHttpAuthRequest(page, handler, "localhost", "members");

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("members", shadowOf(form).getTitle());
        ((EditText) form.findViewById(R.id.username_inputed)).setText("kim");
        ((EditText) form.findViewById(R.id.userpass_inputed)).setText("pw!");
        tap(DialogInterface.BUTTON_POSITIVE);

        assertArrayEquals(new String[]{"kim", "pw!"}, login);
    }

    @Test
    public void networkErrorDialogClosesTheAppOtherErrorsDoNot() throws Exception {
        start();
        // An error code other than host lookup raises no dialog; host lookup shows one whose
        // positive button finishes the activity.
        client().onReceivedError(page, -10000, "other", HOME);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", HOME);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void clearHistoryRequestRunsOnTheNextPageFinish() throws Exception {
        start();
        // A page finish before any request leaves history alone.
        // select_tag_excute("clear_history") arms the clearing for the next finish, and idle(0)
        // runs work posted to the main looper first.
        client().onPageFinished(page, HOME);
        idle(0);
        assertFalse(shadowOf(page).wasClearHistoryCalled());

        ((MainActivity.JsBridge) shadowOf(page).getJavascriptInterface("Android")).select_tag_excute("clear_history");
        client().onPageFinished(page, HOME);
        idle(0);
        assertTrue(shadowOf(page).wasClearHistoryCalled());
    }

    @Test
    public void backKeyGoesBackThenTwiceOnHomeLeaves() throws Exception {
        start();
        // Away from home with history available, back calls goBack instead of starting the exit
        // sequence.
        client().onPageStarted(page, "http://localhost:18080/recent.php", null);
        shadowOf(page).setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // On home, the first press only shows the toast. Trace: press at 0 ms toasts; the press at
        // 2500 ms is outside the window and counts as a first press again; the press at 3500 ms
        // falls inside it and finishes the activity.
        client().onPageStarted(page, HOME, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("'뒤로'버튼 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        idle(2500);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        idle(1000);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void jsAlertAndConfirmAnswerThePage() throws Exception {
        start();
        Answer alert = new Answer();
        // Returning true means the activity shows its own dialog. The positive button confirms the
        // result, and the negative button on the confirm dialog cancels it.
        assertTrue(chrome().onJsAlert(page, HOME, "hello", alert.result));
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alert.answer);

        Answer confirm = new Answer();
        assertTrue(chrome().onJsConfirm(page, HOME, "sure?", confirm.result));
        assertEquals("sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(confirm.result).wasCancelled());
    }

    @Test
    public void geolocationAnswerIsRemembered() throws Exception {
        start();
        final Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;

        // The first prompt waits for the dialog. Allowing it grants access and stores keyagree, so
        // after the reset the second prompt answers at once and raises no dialog.
        chrome().onGeolocationPermissionsShowPrompt(HOME, callback);
        assertNull(allowed[0]);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(allowed[0]);
        assertTrue(prefs().getBoolean("keyagree", false));

        allowed[0] = null;
        ShadowAlertDialog.reset();
        chrome().onGeolocationPermissionsShowPrompt(HOME, callback);
        assertTrue(allowed[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fileChooserHandsThePickedOrCapturedFileToThePage() throws Exception {
        start();
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;

        // Without capture, the activity starts a chooser for result that wraps an ACTION_PICK
        // intent. The picked Uri then reaches the page's callback.
        chrome().onShowFileChooser(page, callback, new Chooser(false));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        main.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen[0]);

        // With capture, the chooser's first initial intent is a camera intent whose EXTRA_OUTPUT
        // is a FileProvider Uri. Writing two bytes there plays the camera. A result with null data
        // hands the page that output Uri, and the file lands in the files dir under the Uri's last
        // segment.
        chrome().onShowFileChooser(page, callback, new Chooser(true));
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("cydalix.mobile.fileprovider", output.getAuthority());
        try (OutputStream photo = app().getContentResolver().openOutputStream(output)) {
            photo.write(new byte[]{7, 7});
        }
        main.onActivityResult(3, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, chosen[0]);
        assertArrayEquals(new byte[]{7, 7}, Files.readAllBytes(new File(app().getFilesDir(), output.getLastPathSegment()).toPath()));

        // A cancelled pick hands the callback null, replacing the earlier answer.
        chrome().onShowFileChooser(page, callback, new Chooser(false));
        main.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void downloadIsQueuedAndItsCompletionOpensDownloads() throws Exception {
        start();
        // The listener enqueues one DownloadManager request. It takes the URL and MIME type as
        // given and the title from the filename in the content disposition: report.pdf.
        shadowOf(page).getDownloadListener().onDownloadStart("http://localhost:18080/files/report.pdf",
                "agent", "attachment; filename=report.pdf", "application/pdf", 10);

        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse("http://localhost:18080/files/report.pdf"), shadowOf(request).getUri());
        assertEquals("application/pdf", shadowOf(request).getMimeType());
        assertEquals("report.pdf", shadowOf(request).getTitle());

        // The completion broadcast makes the activity toast download_finish and open the system
        // downloads screen.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle(0);
        assertEquals(app().getString(R.string.download_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted().getAction());
    }

    @Test
    public void windowOpenSlidesInAPopupWithItsOwnRulesClosedByBack() throws Exception {
        start();
        // The transport rides in the message. onCreateWindow fills it with the popup WebView, adds
        // an animated PopupWebLayout as the last child of frameLayout1, and returns true.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(chrome().onCreateWindow(page, false, true, message));

        FrameLayout frame = main.findViewById(R.id.frameLayout1);
        ViewGroup popup = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(popup instanceof MainActivity.PopupWebLayout);
        WebView popupPage = transport.getWebView();
        assertEquals(main.popupWebView, popupPage);
        assertTrue(popup.getAnimation() != null);

        WebViewClient popupClient = shadowOf(popupPage).getWebViewClient();
        // The popup follows its own rules. http links load inside the popup, alerts are answered,
        // tel links go to their app, and certificate errors are cancelled as on the main page.
        assertTrue(popupClient.shouldOverrideUrlLoading(popupPage, "http://localhost:18080/pay.php"));
        assertEquals("http://localhost:18080/pay.php", shadowOf(popupPage).getLastLoadedUrl());
        Answer alert = new Answer();
        assertTrue(shadowOf(popupPage).getWebChromeClient().onJsAlert(popupPage, "", "popup says", alert.result));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alert.answer);
        assertTrue(popupClient.shouldOverrideUrlLoading(popupPage, "tel:0101234"));
        assertEquals("tel:0101234", nextStarted().getDataString());
        popupClient.onReceivedSslError(popupPage, sslHandler, null);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new boolean[]{false, true}, sslAnswer);

        // Back closes the popup. idle(1000) lets the removal run, after which the layout is gone
        // from the frame and popupWebView is null.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertEquals(-1, frame.indexOfChild(popup));
        assertNull(main.popupWebView);
    }

    @Test
    public void bottomMenuItemsReachBtnStart() throws Exception {
        start();
        ViewGroup menu = main.findViewById(R.id.bottom_navigation);
        // A page on another host hides the bottom menu, and HOME shows it again. Items 1, 0 and 3
        // lead to recent.php, HOME and the app's notification settings.
        client().onPageStarted(page, "http://chat.example/happy_chating.php", null);
        assertEquals(View.GONE, menu.getVisibility());
        client().onPageStarted(page, HOME, null);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(1).performClick();
        assertEquals("http://localhost:18080/recent.php", shadowOf(page).getLastLoadedUrl());
        menu.getChildAt(0).performClick();
        assertEquals(HOME, shadowOf(page).getLastLoadedUrl());
        menu.getChildAt(3).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void imageOfTheNoticeOpensTheImage() throws Exception {
        // Stored before start so the notice dialog appears as the screen opens; tapping its image
        // opens imgUrl.
        prefs().edit().putBoolean("message_found", true).putString("p_messsage", "hi")
                .putString("imgUrl", "http://localhost:18080/img/1.png").commit();
        start();
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.img).performClick();
        assertEquals(Uri.parse("http://localhost:18080/img/1.png"), nextStarted().getData());
    }
}
