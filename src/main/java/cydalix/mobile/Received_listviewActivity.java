/*
 * Shows the message history screen. onCreate builds HTML from HistoryDbHelper, parses it with
 * Html.fromHtml, puts it into the result TextView and starts a SpannedTextTask on it. Intent
 * extras, whether from launch or from onNewIntent, fill the message, title, link and image URL
 * fields. An image URL starts a background bitmap download into the image field. On destruction
 * with a non-empty web link, MainActivity is started in a new task carrying that link as param1.
 */
package cydalix.mobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public class Received_listviewActivity extends android.support.v7.app.AppCompatActivity {
    private String imgUrl;
    private String title;
    private String message;

    /**
     * imgUrl is set only after an intent with extras has been processed; until then it is null.
     */
    public void go_img_url(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imgUrl)));
    }

    private String msgTag;
    private String weblink;
    public TextView resultView;
    /**
     * Static, so the last built text is shared across instances and readable from other classes.
     */
    public static SpannableStringBuilder contentText;
    private View decorView;
    private final Handler handler = new Handler();
    /**
     * Applies layout-stable, hide-navigation, low-profile, fullscreen and sticky-immersive flags
     * together; decorView must be assigned before this runs.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {

        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            decorView
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    private URL imageUrl;
    private Bitmap image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("메시지함");
        setContentView(R.layout.received_listview);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        HistoryDbHelper mDbHelper = new HistoryDbHelper(getApplicationContext(),
                "MoneyBook.db", null, 1);

        // 데이타를 Db에서 읽는다(1)

        String htmlContent = mDbHelper.buildHistoryHtml();
        // contentText is assigned only when fromHtml returns a SpannableStringBuilder.
        final Spanned formattedText = Html.fromHtml(htmlContent);
        if (formattedText instanceof SpannableStringBuilder) {
            contentText = (SpannableStringBuilder) formattedText;
        } else {
            new SpannableStringBuilder(formattedText);
        }

        // 화면과 연결한다(3)
        resultView = (TextView) findViewById(R.id.result);
        resultView.setText(contentText);
        // SpannedTextTask receives the same text and view after the text has been set on the view.
        new SpannedTextTask(resultView.getContext(), contentText, resultView).execute();

        resultView.setLinksClickable(true);
        resultView
                .setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES
                        | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);

        // Launch extras go through the same path as later intents, so both cases fill the fields
        // identically.
        if (getIntent().getExtras() != null) {
            onNewIntent(getIntent());
        }
    }

    /**
     * Downloads the bitmap at imgUrl on a background thread into the outer image field. It always
     * returns null, and the HttpResponse-typed methods only pass that null along to onPostExecute.
     */
    private class ImageDownloadTask extends AsyncTask {

        protected org.apache.http.HttpResponse downloadImage(String... params) {
            try {
                imageUrl = new URL(imgUrl);
                URLConnection conn = imageUrl.openConnection();
                conn.connect();
                BufferedInputStream bis = new BufferedInputStream(conn
                        .getInputStream());
                // decodeStream returns null for bytes that are not a decodable image, which leaves
                // image null.
                image = BitmapFactory.decodeStream(bis);
                bis.close();

            } catch (MalformedURLException e) {
                // Download failures are only printed, and image keeps its previous value.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;


        }

        protected void finishDownload(org.apache.http.HttpResponse result) {
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            return downloadImage((String[]) objs);
        }

        @Override
        protected void onPostExecute(Object result) {
            finishDownload((org.apache.http.HttpResponse) result);
        }

    }

    @Override
    protected void onDestroy() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context; the start happens only when weblink is non-empty.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(weblink)) {
            intent.putExtra("param1", weblink);
            startActivity(intent);
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getExtras() != null) {

            // Each extra is read as a string, and a missing key gives null.
            msgTag = intent.getExtras().getString("msgTag");
            message = intent.getExtras().getString("msg");
            title = intent.getExtras().getString("title");
            weblink = intent.getExtras().getString("weblink");
            imgUrl =  intent.getExtras().getString("imgUrl");
            intent.getExtras().getString("mode");
            intent.getExtras().getString("lCode");
            Log.d("bb", "message=" + message);
            Log.d("bb", "subject=" + title);
            Log.d("bb", "weblink=" + weblink);
            Log.d("bb", "imgUrl=" + imgUrl);
            // The message is URL-decoded, so '+' becomes a space and %XX sequences are read as
            // UTF-8.
            try {
                // An absent "msg" extra stays null.
                if (message != null)
                    message = URLDecoder.decode(message, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // An empty or missing title falls back to the app_name string resource.
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.app_name);
            }

            // Each intent with an image URL starts its own download, and a later task may
            // overwrite image.
            if (imgUrl != null) {
                new ImageDownloadTask().execute(new String[]{imgUrl});
            }

        }
    }
}
