/*
 * The button reads the edit field at the moment it is tapped, trims it and hands it to publish(),
 * which wraps one AccountApi request in a progress dialog. Both outcomes dismiss the dialog first.
 * Only success leaves the screen; a failure shows a toast and keeps the typed text for another
 * try.
 */
package com.module.user.profile;

import android.os.Bundle;
import android.widget.EditText;

import com.module.user.R;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;

/**
 * Posts a dynamic (a text) of the user; once the server has it, the profile refreshes (event 12297) and this closes.
 */
public class PublishDynamicActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_publish_dynamic_activity);
        EditText content = findViewById(R.id.publish_content);
        // Each tap starts its own request with the text as it is then, with surrounding spaces
        // removed.
        findViewById(R.id.publish_button).setOnClickListener(v -> publish(content.getText().toString().trim()));
    }

    private void publish(String content) {
        showProgress(getString(R.string.loading));
        new AccountApi().publishDynamic(content, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                // Dismissed in both branches so the dialog never outlives the request.
                dismissProgress();
                showResponseToast(failEntity, getString(R.string.requestFailed));
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                dismissProgress();
                // Posted before finish() so listeners hear it while this screen is still closing.
                postEventCode(12297);
                finish();
            }
        });
    }
}
