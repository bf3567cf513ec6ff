/*
 * Wraps AlertDialog.Builder behind a smaller Builder that builder(context) returns. Each setter
 * passes its values on and returns the same Builder, and create gives back the AlertDialog without
 * showing it.
 */
package com.sollelix.android.common.view.dialog.widget.alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert: a title, a message and up to two buttons; the negative one only closes it.
 */
public final class CommonDialog {
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final AlertDialog.Builder builder;

        Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text) {
            // With a null listener, a click only does AlertDialog's default of dismissing the
            // dialog.
            builder.setNegativeButton(text, null);
            return this;
        }

        /**
         * Returns the dialog unshown, so the caller has to call show.
         */
        public AlertDialog create() {
            return builder.create();
        }
    }
}
