package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;

/**
 * Stand-in for the support library's NotificationCompat: the builder and its styles hand on to
 * android.app.Notification.Builder and the platform styles.
 */
public class NotificationCompat {

    /** A style the builder takes. */
    public abstract static class Style {
        final Notification.Style style;

        Style(Notification.Style style) {
            this.style = style;
        }
    }

    public static class BigPictureStyle extends Style {
        public BigPictureStyle() {
            super(new Notification.BigPictureStyle());
        }

        /** Title. */
        public BigPictureStyle a(CharSequence title) {
            ((Notification.BigPictureStyle) style).setBigContentTitle(title);
            return this;
        }

        /** Summary. */
        public BigPictureStyle b(CharSequence summary) {
            ((Notification.BigPictureStyle) style).setSummaryText(summary);
            return this;
        }

        /** Picture. */
        public BigPictureStyle a(Bitmap picture) {
            ((Notification.BigPictureStyle) style).bigPicture(picture);
            return this;
        }
    }

    /** Big-text style. */
    public static class c extends Style {
        public c() {
            super(new Notification.BigTextStyle());
        }

        /** Title. */
        public c a(CharSequence title) {
            ((Notification.BigTextStyle) style).setBigContentTitle(title);
            return this;
        }

        /** Summary. */
        public c b(CharSequence summary) {
            ((Notification.BigTextStyle) style).setSummaryText(summary);
            return this;
        }

        /** Text. */
        public c c(CharSequence text) {
            ((Notification.BigTextStyle) style).bigText(text);
            return this;
        }
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Colour. */
        public Builder c(int argb) {
            builder.setColor(argb);
            return this;
        }

        /** Large icon. */
        public Builder a(Bitmap icon) {
            builder.setLargeIcon(icon == null ? null : Icon.createWithBitmap(icon));
            return this;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Auto cancel. */
        public Builder a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Ticker. */
        public Builder c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Time. */
        public Builder a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Sound. */
        public Builder a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** Content intent. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Priority. */
        public Builder b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Vibration. */
        public Builder a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /** Style. */
        public Builder a(Style style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Build. */
        public Notification b() {
            return builder.build();
        }
    }
}
