/*
 * Shows a dialog made from the number_pick_dialog layout, with a title and a NumberPicker, and the
 * setters return the dialog for chaining. Confirming passes the dialog and the picker's current
 * value to the listener, if one is set, and then always dismisses the dialog.
 */
package com.sollelix.android.common.view.dialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * A dialog to pick a whole number in a range.
 */
public class NumberPickDialog extends Dialog {
    private final TextView titleView;
    private final NumberPicker picker;
    private OnNumberPickListener onNumberPickListener;

    public NumberPickDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.number_pick_dialog);
        titleView = findViewById(R.id.dialog_title);
        picker = findViewById(R.id.dialog_number);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            if (onNumberPickListener != null) {
                onNumberPickListener.onNumberPick(this, picker.getValue());
            }
            // Runs even when no listener is set, so confirming always closes the dialog.
            dismiss();
        });
    }

    /** The picker starts at value, kept within min..max. */
    public NumberPickDialog setRange(int max, int min, int value) {
        // The arguments come max first, then min. setRange(10, 1, 15) gives a range of 1 to 10 and
        // starts the picker at 10, while a value of -3 starts it at 1.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        return this;
    }

    public NumberPickDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public NumberPickDialog setOnNumberPickListener(OnNumberPickListener listener) {
        onNumberPickListener = listener;
        return this;
    }

    public interface OnNumberPickListener {
        void onNumberPick(NumberPickDialog dialog, int number);
    }
}
