/*
 * Builds a dialog from the common_dialog layout, reached only through create, which wraps a new
 * instance in a Builder. The Builder's setters write straight into the dialog's views, so every
 * call changes the dialog at once. build hands the dialog back unshown, and show shows it and then
 * returns it. The confirm listener can also be set on the dialog itself, through
 * setConfirmListener or setPositive.
 */
package com.sollelix.android.common.view.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * A message dialog with a title, a positive button and optionally a negative one, made by its Builder. The positive
 * button runs the confirm listener, then closes the dialog; the negative one only closes it.
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmButton;
    private final TextView cancelButton;
    private OnConfirmListener confirmListener;

    public static Builder create(Context context) {
        return new Builder(new CommonDialog(context));
    }

    private CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        confirmButton = findViewById(R.id.dialog_confirm);
        cancelButton = findViewById(R.id.dialog_cancel);
        // Sets the dialog_cancel string as the starting text, which setCancelText can replace.
        cancelButton.setText(R.string.dialog_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        // The listener runs before dismiss; with no listener set, confirming only closes the
        // dialog.
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });
    }

    public CommonDialog setConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * Changes the button text and replaces the listener together; setConfirmText changes only the
     * text.
     */
    public CommonDialog setPositive(String text, OnConfirmListener listener) {
        confirmButton.setText(text);
        return setConfirmListener(listener);
    }

    public static final class Builder {
        private final CommonDialog dialog;

        /**
         * Private, so a Builder can only come from create, already holding its dialog.
         */
        private Builder(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public Builder setTitle(String title) {
            dialog.titleView.setText(title);
            // The title view is shown only through this call, and even an empty title makes it
            // visible.
            dialog.titleView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.messageView.setText(message);
            return this;
        }

        public Builder setConfirmText(String text) {
            dialog.confirmButton.setText(text);
            return this;
        }

        /** Shows the negative button. */
        public Builder setNegative() {
            dialog.cancelButton.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setCancelText(String text) {
            dialog.cancelButton.setText(text);
            // Also makes the negative button visible, so setNegative doesn't have to be called
            // separately.
            return setNegative();
        }

        public Builder setPositive(String text, OnConfirmListener listener) {
            dialog.setPositive(text, listener);
            return this;
        }

        public CommonDialog build() {
            return dialog;
        }

        public CommonDialog show() {
            dialog.show();
            return dialog;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
