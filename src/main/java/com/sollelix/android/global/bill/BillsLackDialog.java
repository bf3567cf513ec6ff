/*
 * A dialog fragment whose arguments carry a scene and a user id, 0 by default. Its positive button
 * opens the top-up activity by class name in this app's package, passing the scene as formType and
 * the user id as a string hostId. Cancel only closes the dialog, and any dismissal reaches the
 * listener set by setOnDismissListener.
 */
package com.sollelix.android.global.bill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sollelix.android.R;

/**
 * "Not enough coins": offers the coin top-up. The scene (where it was shown from) goes to the top-up screen.
 */
public class BillsLackDialog extends DialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;

    public static BillsLackDialog show(FragmentManager fm, int scene) {
        return show(fm, scene, 0);
    }

    /** Shows the dialog for a lack of coins with the user userId (0: none). */
    public static BillsLackDialog show(FragmentManager fm, int scene, int userId) {
        BillsLackDialog dialog = new BillsLackDialog();
        Bundle args = new Bundle();
        args.putInt("scene", scene);
        args.putInt("userId", userId);
        // The scene and user id go in the arguments so they survive the fragment's recreation and
        // are read back when the button is pressed.
        dialog.setArguments(args);
        dialog.show(fm, "bills_lack_dialog");
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.bills_lack_message)
                .setPositiveButton(R.string.bills_topup, (d, which) -> startActivity(new Intent()
                        .setClassName(requireContext().getPackageName(), "com.module.user.topup.TopupActivity")
                        .putExtra("formType", requireArguments().getInt("scene"))
                        .putExtra("hostId", String.valueOf(requireArguments().getInt("userId")))))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener may be unset; it is told only after the DialogFragment's own dismissal
        // handling.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
