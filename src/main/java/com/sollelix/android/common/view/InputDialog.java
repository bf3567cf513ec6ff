/*
 * Shows a dialog made from the input_dialog layout, with a title and an editable field, and the
 * setters fill it and return the dialog for chaining. The confirm button only passes this dialog
 * and BUTTON_POSITIVE to the listener, if one is set, and does not dismiss the dialog itself.
 */
package com.sollelix.android.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * A dialog asking for one line of text, up to a maximum length.
 */
public class InputDialog extends Dialog {
    private final TextView titleView;
    private final EditText inputView;
    private DialogInterface.OnClickListener onConfirmListener;

    public InputDialog(Activity activity) {
        super(activity);
        // The window feature has to be requested before setContentView, because the platform
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input_dialog);
        titleView = findViewById(R.id.dialog_title);
        inputView = findViewById(R.id.dialog_input);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    public InputDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public InputDialog setContentText(String text) {
        inputView.setText(text);
        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        // Replaces any filters already on the field with this one limit; with maxLength 10, typing
        // stops at 10 characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    /** Called with this dialog when the user confirms; the listener closes it. */
    public InputDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public String getInputText() {
        // Surrounding whitespace is dropped: "  abc " gives "abc", and a field holding only spaces
        // gives an empty string.
        return inputView.getText().toString().trim();
    }
}
