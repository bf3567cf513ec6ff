/*
 * Inflates the top_title_layout layout into itself and keeps its back and title text views. The
 * setters change the title text, the colours, and whether the back view is shown; GONE also frees
 * the space it took.
 */
package com.sollelix.android.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollelix.android.R;

/**
 * A page's title bar: a back button that leaves the page, and the title.
 */
public class TopTitleLayout extends FrameLayout {
    private final TextView back;
    private final TextView title;

    public TopTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.top_title_layout, this);
        back = findViewById(R.id.top_title_back);
        title = findViewById(R.id.top_title_text);
        back.setOnClickListener(v -> {
            // The back press is sent only when the view's context is an Activity; with any other
            // context, a tap on back does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackVisible(boolean visible) {
        back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setBackColor(int color) {
        back.setTextColor(color);
    }
}
