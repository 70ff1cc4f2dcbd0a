/*
 * Shows a push-message dialog built from values held in the "pref" shared preferences: subject,
 * message, weblink, image URL and arg1. onCreate reads them, starts ImageLoadTask when an image
 * URL is stored, and shows the dialog at once. The task and the dialog share the image and
 * imageView fields, and the bitmap is set once the download finishes. The detail button forwards
 * the stored values to MainActivity as extras; both buttons close the dialog and finish the
 * activity.
 */
package cydalix.mobile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class message_popup_Activity extends android.support.v7.app.AppCompatActivity {
    private Dialog dialog;
    private Bitmap image;
    private String tag = "message_popup_Activity";
    private ImageView imageView;
    private URL imageUrl;
    private String subject;
    private String message = null;
    private String weblink;
    private String imageLink;
    private String arg1Value;

    /**
     * Downloads imageLink into the image field in the background. The HttpResponse result is
     * always null; only the side effect on image matters.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, org.apache.http.HttpResponse> {

        @Override
        protected org.apache.http.HttpResponse doInBackground(String... strings) {
            try {
                Uri uri = Uri.parse("http://www.google.com");
                imageUrl = new URL(imageLink);
                URLConnection conn = imageUrl.openConnection();
                conn.connect();
                BufferedInputStream bis;

                bis = new BufferedInputStream(conn.getInputStream());
                // decodeStream returns null for data it cannot decode, leaving image null.
                image = BitmapFactory.decodeStream(bis);
                bis.close();
                Log.d(tag, "noti image pass1");

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(org.apache.http.HttpResponse result) {
            //다 끝났어!

            super.onPostExecute(result);
            //이미지 url읽어서 image설정
            if (imageLink != null) {
                // onPostExecute runs on the main thread only after onCreate has returned, so
                // showDialog has already assigned imageView.
                imageView.setImageBitmap(image);
            }
        }

    }


    private void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.setTitle("메시지");
        // Not cancelable, so back and outside taps do nothing; only the two buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlide;

        Button Btn_hello;
        Button Btn_close;
        TextView tv_subject;
        TextView tv_message;
        TextView tv_weblink;


        Btn_hello = (Button) dialog.findViewById(R.id.hello);
        Btn_close = (Button) dialog.findViewById(R.id.close);
        tv_subject = (TextView) dialog.findViewById(R.id.tv_subject);
        tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        tv_weblink = (TextView) dialog.findViewById(R.id.tv_weblink);

        imageView = (ImageView) dialog.findViewById(R.id.img);


        tv_subject.setText(subject);
        tv_message.setText(message);
        tv_weblink.setText(weblink);
        Log.d(tag, "imgUrl<==>" + imageLink);
        if (imageLink != null) {
            // The download is usually still running, so image is often null here, and
            // onPostExecute fills it in later.
            imageView.setImageBitmap(image);
        } else imageView.setVisibility(View.GONE);
        Btn_hello.setEnabled(true);
        Btn_close.setEnabled(true);

        Btn_hello.setText("자세히 보기");
        Btn_hello.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = null;
                intent = new Intent(getApplicationContext(), MainActivity.class);
                // "url" is added only when weblink is set; the other extras are added even when
                // their values are null.
                if (weblink != null) {
                    intent.putExtra("url", weblink);
                }
                intent.putExtra("title", subject);
                intent.putExtra("message", message);
                intent.putExtra("arg1", arg1Value);
                intent.putExtra("file_url", imageLink);
                // NEW_TASK is set because the intent is started from here after this activity
                // finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Dialog and activity are closed before MainActivity starts, so back does not
                // return to the popup.
                dialog.cancel();
                finish();


                startActivity(intent);
            }
        });
        Btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        dialog.show();
    }

    public void go_img_url(View v) {
        // Opens imageLink in whatever app handles ACTION_VIEW for it; it expects imageLink to be
        // set.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageLink));
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_popup_);
        // Points the shared MainActivity.prefs at the "pref" file, so reads here and elsewhere use
        // the same store.
        MainActivity.prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // The keys must match exactly what the writer of these values used.
        message = MainActivity.prefs.getString("p_messsage", null);

        //웹페이지이동 액티비티에서 텍스트 뷰에 넣어줄 값 순서대로 가져옴
        subject = MainActivity.prefs.getString("subject", null);
        weblink = MainActivity.prefs.getString("weblink", null);
        imageLink = MainActivity.prefs.getString("imgUrl", null);
        arg1Value= MainActivity.prefs.getString("arg1",null);
        if (imageLink != null) {
            new ImageLoadTask().execute(imageLink); //이미지 따로 로딩(async 실행)
        }

        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed with the activity so its window is not left attached.
        dialog.dismiss();
    }
}
