package cydalix.mobile;

import static cydalix.mobile.AppHost.app;
import static cydalix.mobile.AppHost.idle;
import static cydalix.mobile.AppHost.nextStarted;
import static cydalix.mobile.AppHost.prefs;
import static cydalix.mobile.AppHost.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page bridge `Android.*`, played as the page calls it, and the topic and token buttons. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity main;
    private WebView page;
    private MainActivity.JsBridge bridge;

    private void start() throws Exception {
        main = startMain(null).get();
        page = MainActivity.mainWebView;
        bridge = (MainActivity.JsBridge) shadowOf(page).getJavascriptInterface("Android");
    }

    private String pageCall() {
        idle(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    /** Calls the bridge from the page's own thread, as the WebView does; the main looper is not run. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    /** The latest screen started. */
    private String started() {
        Intent next = nextStarted();
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction();
    }

    /** The user id kim's "1" as the page gets it: a quoted literal with its other characters escaped. */
    private static final String KIM = "'kim\\u0027s\\u0020\\u00221\\u0022'";

    @Test
    public void valuesThePageStoresAreHandedBack() throws Exception {
        prefs().edit().putString("token", "tok").putString("email", "k@x.kr").putString("nickname", "kim").commit();
        start();
        bridge.updateUserInfo("kim's \"1\"", "a", "b", "c");
        assertEquals("kim's \"1\"", prefs().getString("userid", null));

        bridge.getSharedPreferences();
        assertEquals("javascript:callbackGetSharedPreferences(" + KIM + ",'a','b','c')", pageCall());
        bridge.get_user_info();
        assertEquals("javascript:set_user_info(" + KIM + ",'k\\u0040x\\u002ekr','kim')", pageCall());
        bridge.get_value();
        String androidId = Settings.Secure.getString(app().getContentResolver(), "android_id");
        assertEquals("javascript:set_value(" + KIM + ",'" + androidId + "','tok','a','b','c')", pageCall());

        bridge.updateUserInfo(null, "x", "y", "z");
        assertEquals("kim's \"1\"", prefs().getString("userid", null));
        assertEquals("x", prefs().getString("arg1", null));
    }

    @Test
    public void pagesOfOtherSitesGetNoAnswer() throws Exception {
        start();
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://other.example/index.php", null);
        bridge.updateUserInfo("x", "a", "b", "c");
        bridge.get_value();
        bridge.action_view("http://other.example/x");
        assertNull(prefs().getString("userid", null));
        assertEquals("http://localhost:18080/index.php", pageCall());
        assertNull(nextStarted());
    }

    @Test
    public void bridgeOpensScreensAndApps() throws Exception {
        start();
        bridge.action_view("http://localhost:18080/doc.pdf");
        assertEquals(Intent.ACTION_VIEW, started());
        bridge.sns();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("market://details?id=cydalix.mobile"));
        bridge.openActivity("any");
        assertEquals(".SettingActivity", started());
        bridge.pushsetting();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started());
        bridge.kakaoLogin();
        assertEquals(".kakao_login", started());
        bridge.qrcode_get_value();
        assertEquals(".ReaderActivity", started());
        bridge.select_tag_excute("excute_setting_activity");
        assertEquals(".SettingActivity", started());
        bridge.select_tag_excute("Received_listviewActivity");
        assertEquals(".Received_listviewActivity", started());
    }

    @Test
    public void bridgeLoadsPagesInTheMainWebView() throws Exception {
        start();
        fromPage(() -> bridge.load_webviewurl("http://localhost:18080/a.php"));
        assertEquals("http://localhost:18080/index.php", shadowOf(page).getLastLoadedUrl());
        assertEquals("http://localhost:18080/a.php", pageCall());
        fromPage(() -> bridge.target_main("http://localhost:18080/b.php"));
        assertEquals("http://localhost:18080/a.php", shadowOf(page).getLastLoadedUrl());
        assertEquals("http://localhost:18080/b.php", pageCall());
        bridge.excute_picture_activity("u1");
        assertEquals("javascript:check_value(this)", pageCall());
    }

    @Test
    public void adPushSettingTurnsEachWay() throws Exception {
        start();
        assertTrue(prefs().getBoolean("ad_push_value", false));
        bridge.ad_pushsetting();
        assertFalse(prefs().getBoolean("ad_push_value", true));
        assertEquals("광고 푸시 수신 거부 설정되었습니다", ShadowToast.getTextOfLatestToast());
        bridge.ad_pushsetting();
        assertTrue(prefs().getBoolean("ad_push_value", false));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("에 수신동의 처리 되었습니다"));
    }

    @Test
    public void selectTagWordsAndToastsAndClosing() throws Exception {
        start();
        View progress = main.findViewById(R.id.mProgressHorizontal);
        bridge.select_tag_excute("startProgressbar");
        idle(0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        bridge.select_tag_excute("STOPPROGRESSBAR");
        idle(0);
        assertEquals(View.GONE, progress.getVisibility());

        bridge.select_tag_excute("no_such_word");
        idle(0);
        assertNull(nextStarted());
        assertFalse(main.isFinishing());

        bridge.getversion();
        assertEquals("1.0.0", ShadowToast.getTextOfLatestToast());
        bridge.showToast("안녕");
        assertEquals("안녕", ShadowToast.getTextOfLatestToast());

        bridge.select_tag_excute("CloseApp");
        assertTrue(main.isFinishing());
    }

    @Test
    public void terminatorFinishesTheScreen() throws Exception {
        start();
        bridge.terminator();
        idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void goLogoutLogsOutThroughTheKakaoScreen() throws Exception {
        prefs().edit().putString("userid", "77").putString("email", "k@x.kr").commit();
        start();
        Robolectric.buildActivity(kakao_login.class).setup();
        assertEquals(View.VISIBLE, kakao_login.logoutButton.getVisibility());

        bridge.go_logout();

        assertEquals(".MainActivity", started());
        assertEquals(".kakao_login", started());
        assertNull(prefs().getString("userid", null));
        assertNull(prefs().getString("email", null));
        idle(0);
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void topicAndTokenButtons() throws Exception {
        start();
        main.findViewById(R.id.subscribeButton).performClick();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("news"));
        assertEquals(app().getString(R.string.msg_subscribed), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.logTokenButton).performClick();
        assertEquals("토큰: " + FirebaseInstanceId.getInstance().getToken(), ShadowToast.getTextOfLatestToast());
    }
}
