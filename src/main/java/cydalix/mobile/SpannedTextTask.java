/*
 * Takes the ImageSpans present in the text at construction and fetches and decodes each span's
 * source URL in doInBackground. Then, on the UI thread, it swaps each loaded image into its span's
 * range and sets the text on the view again. The spans and images arrays share indices, so
 * images[i] belongs to spans[i]; a failed fetch or decode leaves that slot null, and the old span
 * stays.
 */
package cydalix.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the images of the message box's text in the background and shows them in place of the
 * placeholders; an image that does not load keeps its placeholder.
 */
public class SpannedTextTask extends AsyncTask<Void, Void, Drawable[]> {
    private final Context context;
    private final SpannableStringBuilder text;
    private final TextView textView;
    private final ImageSpan[] spans;

    public SpannedTextTask(Context context, SpannableStringBuilder text, TextView textView) {
        this.context = context;
        this.text = text;
        this.textView = textView;
        // Spans added to the text after construction are not loaded.
        this.spans = text.getSpans(0, text.length(), ImageSpan.class);
    }

    @Override
    protected Drawable[] doInBackground(Void... params) {
        Drawable[] images = new Drawable[spans.length];
        for (int i = 0; i < spans.length; i++) {
            try {
                InputStream in = new URL(spans[i].getSource()).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream returns null for data it cannot decode, which also leaves the slot
                // null.
                if (bitmap != null) {
                    images[i] = new BitmapDrawable(context.getResources(), bitmap);
                    // Bounds are set to the bitmap's pixel size because an ImageSpan draws its
                    // drawable at its bounds.
                    images[i].setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return images;
    }

    @Override
    protected void onPostExecute(Drawable[] images) {
        for (int i = 0; i < spans.length; i++) {
            if (images[i] != null) {
                // Start and end are read before removeSpan, since a removed span no longer has a
                // position in the text.
                int start = text.getSpanStart(spans[i]);
                int end = text.getSpanEnd(spans[i]);
                text.removeSpan(spans[i]);
                text.setSpan(new ImageSpan(images[i], spans[i].getSource()), start, end,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
    }
}
