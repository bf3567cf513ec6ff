package com.sollelix.android.global.bill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sollelix.android.R;

/**
 * The VIP offer shown when a chat or call needs VIP: the title's text and a way to the VIP top-up.
 */
public final class BillsDialogHelper {
    private BillsDialogHelper() {
    }

    public static void show(Context context, String title, int userId, int scene,
                            DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(context)
                .setMessage(title)
                .setPositiveButton(R.string.bills_topup, (d, which) -> context.startActivity(new Intent()
                        .setClassName(context.getPackageName(), "com.module.user.topup.TopupActivity")
                        .putExtra("isVipTopup", true)
                        .putExtra("formType", scene)
                        .putExtra("hostId", String.valueOf(userId))))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
