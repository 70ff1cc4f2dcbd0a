/*
 * Plays the push service's side by calling MyFirebaseMessagingService.onMessageReceived directly
 * with a data map, then checks what the app keeps in preferences, the history database,
 * broadcasts, notifications and started activities or services. A local HTTP server from
 * AppHost.serve supplies images and records each requested path in seen, so tests can confirm that
 * an image was fetched and that registration reached the server. Other tests seed the preferences
 * the push handler writes, then open the popup, the main screen or the message box to check how
 * kept messages are shown. Native graphics mode lets downloaded bitmaps decode with real pixel
 * sizes, such as the widths asserted below.
 */
package cydalix.mobile;

import static cydalix.mobile.AppHost.app;
import static cydalix.mobile.AppHost.nextStarted;
import static cydalix.mobile.AppHost.prefs;
import static cydalix.mobile.AppHost.serve;
import static cydalix.mobile.AppHost.startMain;
import static cydalix.mobile.AppHost.url;
import static cydalix.mobile.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The push service is played by the test, images and registration are served here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    /**
     * Paths requested from the test server, in arrival order, filled by AppHost.serve.
     */
    private final List<String> seen = new ArrayList<>();
    private HttpServer server;

    /**
     * Stops any server a test started, with no delay, so a later test can bind the same port
     * again.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The push service, kept between messages as the system keeps it. */
    private MyFirebaseMessagingService service;

    /**
     * Delivers one push as the messaging service would: a data map with title, message, a fixed
     * link, arg1 "a1" and the given arg2. The tests see the popup started for arg2 "1" and not for
     * "0". file_url is added only when given, so messages without an image leave that key absent.
     */
    private void push(String title, String message, String fileUrl, String arg2) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        data.put("url", "http://localhost:18080/news.php");
        data.put("arg1", "a1");
        data.put("arg2", arg2);
        if (fileUrl != null) {
            data.put("file_url", fileUrl);
        }
        // Created on the first push of a test; JUnit builds a new test object for each test, so
        // every test starts with a fresh instance.
        if (service == null) {
            service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        }
        service.onMessageReceived(new RemoteMessage("sender", data, null));
    }

    /**
     * Counts rows in the MONEYBOOK table of the history database. count(*) always yields exactly
     * one row, so moveToFirst succeeds even on an empty table, and try-with-resources closes the
     * cursor.
     */
    private static int historyRows() {
        try (Cursor rows = new HistoryDbHelper(app(), "MoneyBook.db", null, 1).getReadableDatabase()
                .rawQuery("SELECT count(*) FROM MONEYBOOK", null)) {
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    @Test
    public void pushMessageIsKeptCountedScheduledWrittenAndNotified() {
        // arg2 "1" makes this push also start the message popup.
        push("공지", "내일 점검", null, "1");

        assertEquals("내일 점검", prefs().getString("p_messsage", null));
        assertEquals("공지", prefs().getString("subject", null));
        assertEquals("http://localhost:18080/news.php", prefs().getString("weblink", null));
        assertEquals("a1", prefs().getString("arg1", null));
        assertEquals(1, prefs().getInt("msg_count", 0));
        // The first broadcast is the launcher badge update, carrying the new count of 1.
        Intent badge = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals(1, historyRows());

        // The notification uses a big-text style, so the full message is shown expanded.
        Notification shown = notifications().get(0);
        assertEquals("공지", shadowOf(shown).getContentTitle());
        assertEquals("내일 점검", shadowOf(shown).getBigText());
        assertEquals(message_popup_Activity.class.getName(), nextStarted().getComponent().getClassName());

        // The push also starts MyJobService; one start command must end with the service stopping
        // itself.
        Intent job = shadowOf(app()).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        ServiceController<MyJobService> jobService = Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1);
        assertTrue(shadowOf(jobService.get()).isStoppedBySelf());

        // A second push raises msg_count to 2 and, with arg2 "0", starts no popup.
        push("공지", "둘째", null, "0");
        assertEquals(2, prefs().getInt("msg_count", 0));
        assertNull(nextStarted());
    }

    @Test
    public void adMessagesAreWrittenOnlyWithAdConsent() {
        // With ad consent off, a title marked (광고) is neither written to history nor notified,
        // while an ordinary notice still is.
        prefs().edit().putBoolean("ad_push_value", false).commit();
        push("(광고) 세일", "오늘만", null, "0");
        assertEquals(0, historyRows());
        assertEquals(0, notifications().size());
        push("공지", "내일 점검", null, "0");
        assertEquals(1, historyRows());
        assertEquals(1, notifications().size());

        prefs().edit().putBoolean("ad_push_value", true).commit();
        // With consent on, a message carrying the same marker in its text is written and notified.
        push("세일", "(광고) 오늘만", null, "0");
        assertEquals(2, historyRows());
        assertEquals(2, notifications().size());
    }

    @Test
    public void pushSettingsOffShowNothing() {
        // With both push switches off, even arg2 "1" starts no popup and posts no notification.
        prefs().edit().putBoolean("nomal_push_value", false).putBoolean("ad_push_value", false).commit();
        push("공지", "내용", null, "1");
        assertNull(nextStarted());
        assertEquals(0, notifications().size());
    }

    @Test
    public void soundAndVibrationFollowTheSettings() {
        push("공지", "하나", null, "0");
        // By default a sound is set and no vibration pattern.
        assertNotNull(notifications().get(0).sound);
        assertNull(notifications().get(0).vibrate);

        // Clearing earlier notifications makes index 0 the notification from the next push.
        manager().cancelAll();
        prefs().edit().putBoolean("is_now_susin_sound", false).putBoolean("is_now_susin_vibe", true).commit();
        push("공지", "둘", null, "0");
        assertNull(notifications().get(0).sound);
        assertNotNull(notifications().get(0).vibrate);
    }

    @Test
    public void imagePushShowsTheBigPicture() throws Exception {
        // Port 0 lets the server take any free port; url builds an address on that port.
        server = serve(0, seen);
        push("사진", "새 사진", url(server, "/p.png"), "0");

        Notification shown = notifications().get(0);
        // The served image decodes to an 8-pixel-wide bitmap and becomes the big picture, and its
        // path is the first request seen.
        assertEquals(8, shadowOf(shown).getBigPicture().getWidth());
        assertEquals("/p.png", seen.get(0));

        manager().cancelAll();
        // An image path the server does not supply still yields a notification, only without a big
        // picture.
        push("사진", "없는 사진", url(server, "/missing.png"), "0");
        assertNull(shadowOf(notifications().get(0)).getBigPicture());
    }

    @Test
    public void messagePopupShowsTheKeptMessageAndOpensIt() throws Exception {
        server = serve(0, seen);
        // Seeds the same preference keys the push handler writes, which the popup reads when it
        // starts.
        prefs().edit().putString("p_messsage", "내용").putString("subject", "제목")
                .putString("weblink", "http://localhost:18080/n.php").putString("imgUrl", url(server, "/m.png")).commit();
        ActivityController<message_popup_Activity> popup = Robolectric.buildActivity(message_popup_Activity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("제목", ((TextView) dialog.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("내용", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        ImageView image = dialog.findViewById(R.id.img);
        // The image loads asynchronously, so the test waits until the view holds a drawable.
        waitFor(() -> image.getDrawable() != null);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The hello button opens MainActivity with the kept link and message as extras and
        // finishes the popup.
        dialog.findViewById(R.id.hello).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://localhost:18080/n.php", main.getStringExtra("url"));
        assertEquals("내용", main.getStringExtra("message"));
        assertTrue(popup.get().isFinishing());
    }

    @Test
    public void mainScreenShowsAKeptMessageOnceAndClearsIt() throws Exception {
        server = serve(0, seen);
        // The message is stored percent-encoded, and the dialog shows it decoded, as the assertion
        // below expects.
        prefs().edit().putBoolean("message_found", true).putString("p_messsage", "%EC%95%88%EB%85%95")
                .putString("subject", "제목").putString("imgUrl", url(server, "/n.png")).commit();
        startMain(null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("안녕", ((TextView) notice.findViewById(R.id.tv_message)).getText().toString());
        ImageView image = notice.findViewById(R.id.img);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Showing the message clears message_found and removes p_messsage, so it is shown only
        // once.
        assertFalse(prefs().getBoolean("message_found", true));
        assertNull(prefs().getString("p_messsage", null));

        // Setting the flag again and starting with a title extra shows the dialog again.
        prefs().edit().putBoolean("message_found", true).putString("p_messsage", "둘").commit();
        startMain(new Intent(app(), MainActivity.class).putExtra("title", "제목"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageBoxShowsTheNewestTenWithImagesAndReopensMainWithTheLink() throws Exception {
        server = serve(0, seen);
        HistoryDbHelper history = new HistoryDbHelper(app(), "MoneyBook.db", null, 1);
        // Twelve records, msg01 to msg12, are inserted oldest first; only the last has an image
        // URL from the test server.
        for (int i = 1; i <= 12; i++) {
            history.insertRecord(String.format("msg%02d", i), "t" + i, i == 12 ? url(server, "/h.png") : "", "http://localhost:18080/" + i, "d");
        }
        ActivityController<Received_listviewActivity> box = Robolectric.buildActivity(Received_listviewActivity.class,
                new Intent().putExtra("weblink", "http://localhost:18080/w.php").putExtra("msg", "m")).setup();
        TextView text = box.get().findViewById(R.id.result);
        String shown = text.getText().toString();
        // The newest record leads the text, and only ten are listed, so msg01 and msg02 are
        // dropped while msg03 remains.
        assertTrue(shown.startsWith("12 : 제목 <t12>"));
        assertTrue(shown.indexOf("msg12") < shown.indexOf("msg03"));
        assertFalse(shown.contains("msg02"));
        assertFalse(shown.contains("msg01"));

        // The image span holds a different drawable until the download finishes and a
        // BitmapDrawable replaces it.
        waitFor(() -> ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0].getDrawable() instanceof BitmapDrawable);
        ImageSpan image = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Destroying the box starts MainActivity with the box's weblink extra passed on as param1.
        box.pause().stop().destroy();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://localhost:18080/w.php", main.getStringExtra("param1"));

        // A box opened with only a title extra must still set up without throwing.
        Robolectric.buildActivity(Received_listviewActivity.class, new Intent().putExtra("title", "t")).setup();
    }

    @Test
    public void refreshedTokenIsRegisteredWithTheServer() throws Exception {
        // Port 18080 is used because the app sends registration to that fixed local address.
        server = serve(18080, seen);
        // Terms agreement and a phone number are seeded; the number appears in the request checked
        // below.
        prefs().edit().putBoolean("law_agree", true).putString("Str_MyPhoneNumber", "01012345678").commit();
        // Refreshing the token stores it and sets token_refreshed for the main screen to act on.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, prefs().getString("token", null));
        assertTrue(prefs().getBoolean("token_refreshed", false));

        startMain(null);
        // Registration is sent asynchronously, so the test waits for the request to appear in
        // seen.
        waitFor(() -> seen.stream().anyMatch(s -> s.startsWith("/regist.php")));

        String request = seen.stream().filter(s -> s.startsWith("/regist.php")).findFirst().get();
        // The query carries the token as regid, the phone number and an index value that is not
        // checked here, and it ends with alram=1.
        assertTrue(request, request.startsWith("/regist.php?regid=" + token + "&Str_MyPhoneNumber=01012345678&index="));
        assertTrue(request, request.endsWith("&alram=1"));
        // After registering, token_refreshed is cleared and the token is kept as regid.
        assertFalse(prefs().getBoolean("token_refreshed", true));
        assertEquals(token, prefs().getString("regid", null));
    }

    @Test
    public void versionCheckKeepsTheVersionAndToastsAnUpdate() throws Exception {
        // A first start stores the running version, 1 here, and counts one popup.
        startMain(null);
        assertEquals(1, prefs().getInt("appVersion", 0));
        assertEquals(1, prefs().getInt("IntPopupCount", 0));

        // A stored version of 5 differs from the running 1, so the next start overwrites it with
        // 1, raises IntPopupCount to 2 and shows the update toast.
        prefs().edit().putInt("appVersion", 0 + 5).commit();
        startMain(null);
        assertEquals(1, prefs().getInt("appVersion", 0));
        assertEquals(2, prefs().getInt("IntPopupCount", 0));
        assertEquals("새로운 버전으로 업데이트 되었습니다!", ShadowToast.getTextOfLatestToast());
    }
}
