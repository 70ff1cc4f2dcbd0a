package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the support library's AlertDialog: its Builder hands on to the platform builder.
 */
public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Title. */
        public Builder a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public Builder b(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** Content view. */
        public Builder b(View view) {
            builder.setView(view);
            return this;
        }

        /** Cancelable. */
        public Builder a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Positive button. */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Negative button. */
        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Create. */
        public android.app.AlertDialog b() {
            return builder.create();
        }

        /** Show. */
        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}
