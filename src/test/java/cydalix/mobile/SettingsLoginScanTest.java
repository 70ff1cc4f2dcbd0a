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

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.kakao.auth.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Push settings, Kakao login, QR scan, package events, ISP payment return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoginScanTest {

    @Test
    public void settingSwitchesKeepTheirPrefs() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch normal = settings.findViewById(R.id.switch1);
        Switch ad = settings.findViewById(R.id.switch2);
        assertTrue(normal.isChecked());
        assertTrue(ad.isChecked());

        Switch sound = settings.findViewById(R.id.switch5);
        sound.setChecked(false);
        assertFalse(prefs().getBoolean("is_now_susin_sound", true));
        ((Switch) settings.findViewById(R.id.switch4)).setChecked(true);
        assertTrue(prefs().getBoolean("is_now_susin_vibe", false));
        assertFalse(prefs().getBoolean("is_now_susin_sound", true));
        ((Switch) settings.findViewById(R.id.switch3)).setChecked(true);
        assertTrue(prefs().getBoolean("is_now_susin_toast", false));
        assertFalse(prefs().getBoolean("is_now_susin_sound", true));
        sound.setChecked(true);
        assertTrue(prefs().getBoolean("is_now_susin_sound", false));

        normal.setChecked(false);
        assertFalse(prefs().getBoolean("nomal_push_value", true));
        assertFalse(ad.isChecked());
        assertFalse(prefs().getBoolean("ad_push_value", true));

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : new int[]{R.id.switch3, R.id.switch4, R.id.switch5, R.id.switch6}) {
            assertTrue(((Switch) reopened.findViewById(id)).isChecked());
        }
        assertFalse(((Switch) reopened.findViewById(R.id.switch1)).isChecked());
        ((Switch) reopened.findViewById(R.id.switch6)).setChecked(false);
        assertFalse(prefs().getBoolean("is_now_susin_sound", true));
    }

    @Test
    public void adPushConsentDialogKeepsTheAnswer() {
        prefs().edit().putBoolean("ad_push_value", false).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch ad = settings.findViewById(R.id.switch2);

        ad.setChecked(true);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.close).performClick();
        assertTrue(prefs().getBoolean("ad_push_value", false));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("에 수신동의 처리 되었습니다"));

        ad.setChecked(false);
        ad.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.hello).performClick();
        assertFalse(ad.isChecked());
        assertFalse(prefs().getBoolean("ad_push_value", true));
    }

    private WebView page;
    private Intent loginRequest;

    /** Opens kakao_login from the main page's bridge; it asks the login screen, whose request is kept. */
    private kakao_login openKakaoFromThePage() throws Exception {
        Session.getCurrentSession().close();
        page = startMain(null).get().mainWebView;
        ((MainActivity.JsBridge) shadowOf(page).getJavascriptInterface("Android")).kakaoLogin();
        kakao_login login = Robolectric.buildActivity(kakao_login.class, nextStarted()).setup().get();
        idle(0);
        loginRequest = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Session.ACTION_LOGIN, loginRequest.getAction());
        return login;
    }

    @Test
    public void kakaoLoginKeepsTheProfileAndHandsItToThePage() throws Exception {
        kakao_login login = openKakaoFromThePage();
        ActivityController<kakao_login> closed = Robolectric.buildActivity(kakao_login.class).setup();
        closed.pause().stop().destroy();

        shadowOf(login).receiveResult(loginRequest, Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_ID, 4242L)
                .putExtra(Session.EXTRA_EMAIL, "kim@example.kr").putExtra(Session.EXTRA_NICKNAME, "김 \"별\""));
        idle(0);

        assertEquals("4242", prefs().getString("userid", null));
        assertEquals("kim@example.kr", prefs().getString("email", null));
        assertEquals("javascript:set_user_info(\"4242\",\"kim@example.kr\",\"김 \\\"별\\\"\")", shadowOf(page).getLastLoadedUrl());
        assertTrue(login.isFinishing());
        assertFalse(closed.get().isFinishing());
    }

    @Test
    public void cancelledKakaoLoginKeepsNothing() throws Exception {
        kakao_login login = openKakaoFromThePage();

        shadowOf(login).receiveResult(loginRequest, Activity.RESULT_CANCELED, null);
        idle(0);

        assertNull(prefs().getString("userid", null));
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.com_kakao_login).getVisibility());
    }

    private Intent scanner;

    private ActivityController<ReaderActivity> scan() {
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class).setup();
        scanner = shadowOf(reader.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        return reader;
    }

    @Test
    public void qrScanResultReachesThePageEscapedOrIsRefused() throws Exception {
        WebView page = startMain(null).get().mainWebView;
        ActivityController<ReaderActivity> reader = scan();
        shadowOf(reader.get()).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "it's 1"));
        idle(0);
        assertEquals("javascript:set_value('it\\u0027s\\u00201')", shadowOf(page).getLastLoadedUrl());
        assertTrue(reader.get().isFinishing());

        reader = scan();
        shadowOf(reader.get()).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://localhost:18080/x"));
        idle(0);
        assertEquals("javascript:alert('url 호출은 지원하지 않습니다')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void cancelledScanToasts() {
        ActivityController<ReaderActivity> reader = scan();
        shadowOf(reader.get()).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        assertEquals("스캔을 취소하셨습니다", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.get().isFinishing());
    }

    /** The system delivers package events to the receiver the manifest registers for them. */
    @Test
    public void packageEventsAreLogged() throws Exception {
        for (Intent event : new Intent[]{
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"))}) {
            String receiver = app().getPackageManager().queryBroadcastReceivers(event, 0).get(0).activityInfo.name;
            assertEquals(PackageEventReceiver.class.getName(), receiver);
            ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app(), event);
        }
        String log = ShadowLog.getLogs().toString();
        assertTrue(log.contains("[devuser] Package ADDED : com.example.added"));
        assertTrue(log.contains("[devuser] Package REMOVED : com.example.gone"));
    }

    private WebView payAndReturn(ActivityController<MainActivity> main, String approvalKey) {
        shadowOf(app().getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{
            packageName = "kvp.jjy.MispAndroid";
        }});
        WebView page = main.get().mainWebView;
        WebView.WebViewTransport transport = page.new WebViewTransport();
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView paymentPage = transport.getWebView();
        shadowOf(paymentPage).getWebViewClient().onPageStarted(paymentPage, "ispmobile://TID=1", null);
        assertEquals("ispmobile://TID=1", nextStarted().getDataString());
        assertTrue(((SampleApplication) app()).paymentInProgress);
        main.pause().stop();
        Intent ispReturn = new Intent(Intent.ACTION_VIEW, Uri.parse("paysample://card_pay?approval_key=" + approvalKey));
        assertEquals(PaymentResultActivity.class.getName(), app().getPackageManager().resolveActivity(ispReturn, 0).activityInfo.name);
        assertTrue(Robolectric.buildActivity(PaymentResultActivity.class, ispReturn).setup().get().isFinishing());
        assertEquals("card_pay", ((SampleApplication) app()).paymentResultUri.getHost());
        main.restart().start().resume();
        return page;
    }

    @Test
    public void ispPaymentReturnLoadsTheApprovalForAnApprovedResult() throws Exception {
        ActivityController<MainActivity> main = startMain(null);
        WebView page = payAndReturn(main, "KEY0000");
        assertEquals("https://devpggw.kcp.co.kr:8100/app.do?ActionResult=app&approval_key=KEY", shadowOf(page).getLastLoadedUrl());
        assertNull(((SampleApplication) app()).paymentResultUri);
        assertFalse(((SampleApplication) app()).paymentInProgress);

        String before = shadowOf(page).getLastLoadedUrl();
        payAndReturn(main, "KEY3001");
        assertEquals(before, shadowOf(page).getLastLoadedUrl());
    }
}
