package com.module.user.topup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.module.user.R;
import com.module.user.topup.googlepay.GooglePayHelper;
import com.module.user.topup_v2.TopUpCoinFragmentV2;
import com.module.user.topup_v2.TopUpVipFragmentV2;
import com.sollelix.android.delegate.BaseActivity;

/**
 * The top-up screen: the VIP page (extra isVipTopup) or the coin page, paying through Google Play. It closes with
 * RESULT_OK after a purchase the server confirmed. Extras: formType (where it was opened from), isVipTopup.
 */
public class TopupActivity extends BaseActivity {
    private GooglePayHelper googlePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_topup_activity);
        googlePay = new GooglePayHelper(this);
        googlePay.startSetup();
        Bundle arguments = new Bundle();
        arguments.putInt("formType", getIntent().getIntExtra("formType", 0));
        arguments.putString("hostId", getIntent().getStringExtra("hostId"));
        if (getIntent().getBooleanExtra("isVipTopup", false)) {
            TopUpVipFragmentV2 vipPage = new TopUpVipFragmentV2();
            vipPage.setGooglePay(googlePay);
            vipPage.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.topup_container, vipPage).commit();
        } else {
            TopUpCoinFragmentV2 coinPage = new TopUpCoinFragmentV2();
            coinPage.setGooglePay(googlePay);
            coinPage.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.topup_container, coinPage).commit();
        }
    }

    @Override
    protected void onDestroy() {
        googlePay.dispose();
        super.onDestroy();
    }

    public static final class Launcher {
        /** The VIP page, opened from the given place. */
        public static Intent createIntent(Context context, int formType) {
            return new Intent(context, TopupActivity.class).putExtra("formType", formType).putExtra("isVipTopup", true);
        }
    }
}
