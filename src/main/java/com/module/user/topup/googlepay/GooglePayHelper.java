/*
 * startSetup connects IabHelper and, once connected, queries owned purchases and sends each to
 * verify with no host, form type 0 and no callback. verify posts the purchase's JSON through
 * TopupProtocol. Only when the server succeeds is the purchase consumed and the account reloaded,
 * so a rejected or unanswered purchase stays owned and comes back at the next setup. purchase only
 * launches the billing flow, and dispose releases IabHelper when the screen goes.
 */
package com.module.user.topup.googlepay;

import android.content.Context;

import com.module.user.topup.googlepay.util.IabException;
import com.module.user.topup.googlepay.util.IabHelper;
import com.module.user.topup.googlepay.util.IabResult;
import com.module.user.topup.googlepay.util.Inventory;
import com.module.user.topup.googlepay.util.Purchase;
import com.module.user.topup.protocol.TopupProtocol;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.protocols.UserProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;

/**
 * Google Play billing for a top-up screen: buys products, and has the server check and credit each purchase before
 * it is consumed. Purchases left unchecked by an earlier visit (the server did not answer) are checked at setup.
 */
public class GooglePayHelper {
    private static final String TAG = "GooglePayHelper";
    private final IabHelper iabHelper;
    private final TopupProtocol protocol = new TopupProtocol();

    public GooglePayHelper(Context context) {
        iabHelper = new IabHelper(context);
    }

    public void startSetup() {
        iabHelper.startSetup(this::onSetupFinished);
    }

    private void onSetupFinished(IabResult result) {
        Logger.log(TAG, "setup: " + result);
        // A failed setup is only logged, and leftover purchases are not checked then.
        if (result.isSuccess()) {
            iabHelper.queryInventoryAsync(this::onInventory);
        }
    }

    private void onInventory(IabResult result, Inventory inventory) {
        if (!result.isSuccess()) {
            Logger.log(TAG, "inventory: " + result);
            return;
        }
        // Owned purchases are the ones not yet consumed, so any that failed to verify, or whose
        // consume failed, are sent to the server again.
        for (Purchase purchase : inventory.getAllPurchases()) {
            verify(purchase, null, 0, null);
        }
    }

    public void purchase(String productId, String payload, IabHelper.OnIabPurchaseFinishedListener listener) {
        iabHelper.launchPurchaseFlow(productId, payload, listener);
    }

    /** The server checks and credits the purchase; then it is consumed and the account reloaded (callback may be null). */
    public void verify(Purchase purchase, String hostId, int formType, TopupProtocol.Callback<LoginUserEntity> callback) {
        protocol.verifyGooglePurchase(purchase.getOriginalJson(), hostId, formType, new TopupProtocol.Callback<LoginUserEntity>() {
            @Override
            public void onSuccess(LoginUserEntity account) {
                // A consume failure is only logged; the purchase stays owned and is verified again
                // at the next setup.
                try {
                    iabHelper.consume(purchase);
                } catch (IabException e) {
                    Logger.log(TAG, "consume: " + e.getResult());
                }
                // Reloaded whether or not the consume worked, since the server has already
                // credited the purchase.
                new UserProtocol().loadAccount();
                if (callback != null) {
                    callback.onSuccess(account);
                }
            }

            @Override
            public void onFailure(ErrorEntity error) {
                // The purchase stays unconsumed here, so the inventory check at the next setup
                // sends it to verify again.
                Logger.log(TAG, "verify " + purchase.getSku() + ": " + error.code + " " + error.message);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public void dispose() {
        iabHelper.dispose();
    }
}
