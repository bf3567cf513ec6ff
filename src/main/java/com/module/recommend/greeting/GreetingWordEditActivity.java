/*
 * Shows a screen whose one text view is filled with the greeting reminder text from the app-wide
 * SystemConfigManager.
 */
package com.module.recommend.greeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.module.recommend.R;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.SystemConfigManager;

/**
 * The anchor's greeting words: the screen shows the server's reminder on how to write them.
 */
public class GreetingWordEditActivity extends BaseActivity {
    public static void start(Context context) {
        // The Intent carries no extras; the screen needs nothing from its caller.
        context.startActivity(new Intent(context, GreetingWordEditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById on the next line, or that lookup finds
        // nothing.
        setContentView(R.layout.module_recommend_greeting_word_edit_activity);
        ((TextView) findViewById(R.id.tv_greeting_reminder)).setText(SystemConfigManager.getInstance().getGreetingReminderWord());
    }
}
