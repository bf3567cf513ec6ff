package com.module.message.gift;

import android.view.View;
import android.widget.TextView;

import com.module.message.R;
import com.sollelix.android.delegate.BaseActivity;

/** The chat's title bar: the other user's name, also as the screen's title. */
public class TitleBar {
    private final BaseActivity activity;
    private TextView title;

    public TitleBar(BaseActivity activity) {
        this.activity = activity;
    }

    public void attach(View root) {
        title = root.findViewById(R.id.title_text);
    }

    public void setTitle(String name) {
        activity.setTitle(name);
        if (title != null) {
            title.setText(name);
        }
    }
}
