package com.module.user.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that reports a long press on it to its LongPressListener. While one is set, it takes the press in place
 * of an OnLongClickListener, so one press is reported once.
 */
public class LongPressFrameLayout extends FrameLayout {
    private LongPressListener longPressListener;

    public LongPressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongPressListener(LongPressListener listener) {
        longPressListener = listener;
        setLongClickable(true);
    }

    @Override
    public boolean performLongClick() {
        if (longPressListener == null) {
            return super.performLongClick();
        }
        longPressListener.onLongPress();
        return true;
    }

    public interface LongPressListener {
        void onLongPress();
    }
}
