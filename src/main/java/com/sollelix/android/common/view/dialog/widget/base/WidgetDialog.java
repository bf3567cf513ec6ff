/*
 * Builds a dialog from the widget_dialog layout through create, and every setter returns the
 * dialog so the calls can be chained before show. The click and text handlers read the listener
 * fields when an event happens, so the listeners can be set or replaced in any order. The text
 * watcher is attached in the constructor, even while the input stays hidden, and it passes the
 * dialog itself, which lets the InputListener call setInputEnabled according to what was typed.
 */
package com.sollelix.android.common.view.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * A dialog with a title, a message, optionally a text input (withInput), and a positive and a negative button.
 * The positive button runs its listener, then closes the dialog; the negative one only closes it. While an input
 * is shown, its filter hears every change of the text and may enable or disable the positive button.
 */
public class WidgetDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private OnClickListener positiveListener;
    private InputListener inputListener;

    public static WidgetDialog create(Context context) {
        return new WidgetDialog(context);
    }

    private WidgetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog);
        titleView = findViewById(R.id.widget_dialog_title);
        messageView = findViewById(R.id.widget_dialog_message);
        inputView = findViewById(R.id.widget_dialog_input);
        positiveButton = findViewById(R.id.widget_dialog_positive);
        negativeButton = findViewById(R.id.widget_dialog_negative);
        // The positive listener runs before dismiss; with no listener, a tap only closes the
        // dialog.
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            }
            dismiss();
        });
        negativeButton.setOnClickListener(v -> dismiss());
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after each edit with the whole current text: typing "ab" calls it with
                // "a" and then with "ab". A null listener means no calls.
                if (inputListener != null) {
                    inputListener.onInput(WidgetDialog.this, s.toString());
                }
            }
        });
    }

    public WidgetDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public WidgetDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public WidgetDialog setMessage(String message, int gravity) {
        // The gravity, such as Gravity.CENTER, is applied before the text is set.
        messageView.setGravity(gravity);
        return setMessage(message);
    }

    public WidgetDialog setPositiveButton(String text, OnClickListener listener) {
        positiveButton.setText(text);
        positiveListener = listener;
        return this;
    }

    public WidgetDialog setNegativeButton(String text) {
        negativeButton.setText(text);
        // The negative button becomes visible only through this call.
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows the text input. */
    public WidgetDialog withInput() {
        inputView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Enables or disables the positive button. */
    public WidgetDialog setInputEnabled(boolean enabled) {
        // A disabled button ignores taps, so neither the positive listener nor dismiss runs until
        // it is enabled again.
        positiveButton.setEnabled(enabled);
        return this;
    }

    /**
     * Stores the listener that hears each change to the input's text; null stops the calls.
     */
    public WidgetDialog setInputFilter(InputListener listener) {
        inputListener = listener;
        return this;
    }

    public WidgetDialog setHint(String hint) {
        inputView.setHint(hint);
        return this;
    }

    /** The text typed into the input. */
    public String getContent() {
        // The text is returned as typed, without trimming, and is empty when nothing has been
        // entered.
        return inputView.getText().toString();
    }

    public interface OnClickListener {
        void onClick(WidgetDialog dialog);
    }

    public interface InputListener {
        void onInput(WidgetDialog dialog, String text);
    }
}
