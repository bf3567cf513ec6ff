/*
 * Builds a dialog from the common_dialog layout through create, and the setters fill its views and
 * return the dialog for chaining. The title and the cancel button become visible only through
 * setTitle and setCancelText. setPositiveButton sets the confirm text and the listener in one
 * call, and the listener is read when the button is clicked.
 */
package com.sollelix.android.common.view.dialog.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * A message dialog with one confirm button, and optionally a title and a cancel button; confirming runs the
 * listener, then closes the dialog; cancelling only closes it.
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmButton;
    private final TextView cancelButton;
    private OnConfirmListener onConfirmListener;

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }

    private CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        confirmButton = findViewById(R.id.dialog_confirm);
        cancelButton = findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        // The listener runs, and then the dialog is always dismissed; with no listener, confirming
        // only closes it.
        confirmButton.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            dismiss();
        });
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        // Showing the title view here means that even an empty title makes it appear.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        cancelButton.setText(text);
        // Setting the text also makes the cancel button visible, so a caller needs only this one
        // call.
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public CommonDialog setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }

    /**
     * Sets the text first, then the listener, through the same chained setters.
     */
    public CommonDialog setPositiveButton(String text, OnConfirmListener listener) {
        return setConfirmText(text).setOnConfirmListener(listener);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
