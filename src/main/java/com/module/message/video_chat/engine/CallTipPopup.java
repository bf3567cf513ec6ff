/*
 * Builds a new tip view and popup on every show, placed under the given view and centred on it; no
 * reference is kept, so the tap handler closes it from inside.
 */
package com.module.message.video_chat.engine;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.message.R;

/**
 * A short tip over the call (the new-VIP bonus the user just gained); a tap closes it.
 */
public final class CallTipPopup {
    public void show(Activity activity, View anchor, int yOffset) {
        TextView tip = new TextView(activity);
        tip.setText(R.string.call_new_vip_bonus);
        tip.setBackgroundResource(R.drawable.call_accept_button);
        tip.setTextColor(0xFFFFFFFF);
        tip.setPadding(24, 12, 24, 12);
        // Passing true makes the popup focusable, so it takes key input such as back while shown.
        PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tip.setOnClickListener(v -> popup.dismiss());
        popup.showAsDropDown(anchor, 0, yOffset, Gravity.CENTER_HORIZONTAL);
    }
}
