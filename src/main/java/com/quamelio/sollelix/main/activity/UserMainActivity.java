package com.quamelio.sollelix.main.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollelix.android.common.helper.state.AppStateHelper;
import com.sollelix.android.delegate.BaseActivity;
import com.supreshe.android.R;

/**
 * The user app's main page, the host of its tab pages. Opening it marks the app as started.
 */
@Route(path = "/activity_user_app/main_activity")
public class UserMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_app_main_activity);
        AppStateHelper.getInstance().setAppStarted(true);
    }
}
