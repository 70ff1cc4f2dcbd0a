/*
 * Launches the app's launcher activity in Robolectric, lets its main looper run, and saves the
 * drawn window as a PNG. It prints what the screen's first WebView last loaded, then repeats with
 * the next activity the app asked to start. The loop follows only explicit intents into the app's
 * own package; an intent for another package or without a component ends it and is printed.
 */
package cydalix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric. The application and the launcher activity
 * come from the manifest; each screen the app opens is saved as a PNG under screens.dir and named
 * on stdout with what its WebView loaded. It stops where the app waits for a person.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the screens from 1 and goes into each file name, e.g. 1-<activity's simple
        // name>.png.
        for (int n = 1; next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app.getPackageName()); n++) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Twenty rounds of a 20 ms real sleep and 100 ms of looper time give other threads
            // about 400 ms and the main looper 2 s for the screen to settle.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = activity.getWindow().getDecorView();
            File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
            // createBitmap refuses a zero width or height, so a view that was never laid out still
            // gets a 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            WebView webView = findWebView(root);
            System.out.println("screen " + n + ": " + type.getSimpleName() + " "
                    + (webView == null ? "(no web page)" : shadowOf(webView).getLastLoadedUrl()) + " -> " + png);
            // This is null when the app started nothing more, which ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("stopped: the app waits for a person"
                + (next == null ? "" : " (it asked for " + next + ")"));
    }

    /**
     * Searches depth first in child order and returns the first WebView found, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
