/*
 * Dialog that skips both show and dismiss while its owner activity is finishing or destroyed, and
 * goes straight to the base Dialog when no owner activity is set. After each successful show it
 * sets the window to 360 dp wide, converted to pixels, with content-wrapping height; the size is
 * applied after super.show().
 */
package com.module.user.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.sollelix.android.common.utils.DimensionUtil;

public final class TaskDialog extends Dialog {

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DimensionUtil.dp2px(getContext(), 360f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        Activity activity = getOwnerActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.dismiss();
    }

    protected TaskDialog(Context context) {
        super(context);
    }
}
