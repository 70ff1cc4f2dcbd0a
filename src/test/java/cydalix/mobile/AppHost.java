package cydalix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests play of the device: the installed, signed package, time, started screens, web servers. */
public final class AppHost {
    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("pref", 0);
    }

    /** The latest screen the app started; the system's permission prompt is passed over. */
    static Intent nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        return next;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while background tasks finish, until the condition holds or 5 s pass. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // This runs at most 500 rounds of 10 ms, about 5 s. On timeout it returns without failing,
        // so callers assert afterwards. Sleeping lets worker threads run, and idling delivers what
        // they posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    /**
     * A web server on this machine: paths ending in .png get an 8x6 PNG, paths with "missing" a
     * 404, others "ok" (after 300 ms for "slow"); each request's path and query, and a POST's body
     * after a space, is added to seen.
     */
    public static com.sun.net.httpserver.HttpServer serve(int port, java.util.List<String> seen) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // The body is read before replying. A GET gives an empty string, so only the path and
            // query are recorded.
            String posted = new String(exchange.getRequestBody().readAllBytes());
            seen.add(exchange.getRequestURI() + (posted.isEmpty() ? "" : " " + posted));
            String path = exchange.getRequestURI().getPath();
            if (path.contains("slow")) {
                try {
                    // This holds the handler thread for 300 ms so that concurrent requests
                    // overlap.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // This restores the interrupt flag that the catch cleared.
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = path.endsWith(".png") ? png.toByteArray() : "ok".getBytes();
            // The declared length must match the bytes written next, or the client waits for more.
            exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A cached pool serves requests in parallel. With the default executor they would run one
        // at a time, so seven 300 ms replies would take 2.1 s.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static String url(com.sun.net.httpserver.HttpServer server, String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Taps a button of the latest alert dialog and lets its handler run. */
    static android.app.AlertDialog tap(int which) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle(0);
        return dialog;
    }

    /** MainActivity as the app starts it, on a signed install; the engine reports its page started. */
    static ActivityController<MainActivity> startMain(Intent intent) throws InterruptedException {
        // The app then finds one signature, bytes {1, 2, 3}, on its own package.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                intent == null ? new Intent(app(), MainActivity.class) : intent).setup();
        // The shadow WebView runs no engine. This waits until the first URL is handed to it, and
        // the next line reports the page start by hand, because the tests depend on the current
        // page.
        waitFor(() -> shadowOf(MainActivity.mainWebView).getLastLoadedUrl() != null);
        android.webkit.WebView page = MainActivity.mainWebView;
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        return main;
    }
}
