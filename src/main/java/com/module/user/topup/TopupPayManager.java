/*
 * pay picks the coin item's packages, or the VIP item's when coin is null. It launches the Google
 * Play flow for the first package with the user id as payload. On a billed purchase, it shows
 * progress while GooglePayHelper has the server verify it. Billing failures come back through
 * onPayStatus as CANCELLED or FAILED, while a server rejection comes back through onPayError with
 * the server's error. handleResult turns a status into a toast and, on success, closes the screen.
 */
package com.module.user.topup;

import android.app.Activity;

import com.module.user.UserResIds;
import com.module.user.topup.entity.ChannelPackageBean;
import com.module.user.topup.entity.TopupItemList;
import com.module.user.topup.googlepay.GooglePayHelper;
import com.module.user.topup.googlepay.util.IabHelper;
import com.module.user.topup.googlepay.util.IabResult;
import com.module.user.topup.googlepay.util.Purchase;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.module.user.topup.protocol.TopupProtocol;

import java.util.List;

/**
 * Pays for a coin or VIP item through Google Play: buys the item's first package, has the server check and credit
 * it, and reports the outcome (PAY_SUCCESS only once the server confirmed the purchase).
 */
public class TopupPayManager {
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_CANCELLED = 2;
    public static final int PAY_FAILED = 3;

    private final GooglePayHelper googlePay;

    public TopupPayManager(GooglePayHelper googlePay) {
        this.googlePay = googlePay;
    }

    public void pay(BaseActivity activity, TopupItemList.TopupCoinBean coin, TopupItemList.TopupVipBean vip,
                    String hostId, int formType, PayCallback callback) {
        // Coin wins when both are given; with neither, or with no packages, pay returns without
        // calling back at all.
        List<ChannelPackageBean> packages = coin != null ? coin.channel_packages : vip != null ? vip.channel_packages : null;
        if (CollectionUtils.isEmpty(packages)) {
            return;
        }
        // The user id is sent as the purchase's payload.
        String payload = String.valueOf(UserManager.getUserId());
        googlePay.purchase(packages.get(0).product_id, payload, (IabResult result, Purchase purchase) -> {
            if (!result.isSuccess()) {
                // Only the user-cancel response code counts as cancelled; every other billing
                // failure is PAY_FAILED.
                callback.onPayStatus(result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED ? PAY_CANCELLED : PAY_FAILED);
                return;
            }
            activity.showProgress(activity.getString(UserResIds.StringRes.loading));
            // The purchase is already billed here; if verification fails it stays unconsumed, and
            // GooglePayHelper checks it again at its next setup.
            googlePay.verify(purchase, hostId, formType, new TopupProtocol.Callback<LoginUserEntity>() {
                @Override
                public void onSuccess(LoginUserEntity account) {
                    activity.dismissProgress();
                    callback.onPayStatus(PAY_SUCCESS);
                }

                @Override
                public void onFailure(ErrorEntity error) {
                    activity.dismissProgress();
                    callback.onPayError(error);
                }
            });
        });
    }

    /** Tells the user how the payment ended; after a success the screen closes with RESULT_OK. */
    public static void handleResult(BaseActivity activity, Integer status) {
        // An Integer, so a null status can be passed and does nothing; the comparisons below unbox
        // it.
        if (status == null) {
            return;
        }
        if (status == PAY_SUCCESS) {
            activity.showToast(activity.getString(UserResIds.StringRes.topupPaySuccess));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (status == PAY_CANCELLED) {
            activity.showToast(activity.getString(UserResIds.StringRes.topupPayCancelled));
        } else {
            // Any status other than success or cancel, including unknown values, is shown as
            // failed.
            activity.showToast(activity.getString(UserResIds.StringRes.topupPayFailed));
        }
    }

    public interface PayCallback {
        void onPayStatus(int status);

        void onPayError(ErrorEntity error);
    }
}
