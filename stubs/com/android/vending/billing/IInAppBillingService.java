// Stand-in for the Play Store's in-app billing service (Play Billing v3, bound by IabHelper): there is no Play Store
// on this host, so Stub.asInterface gives the one in-process InAppBillingService whatever the binding brought.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;

/** The billing service as an app sees it. Answers carry RESPONSE_CODE: 0 ok, 1 user cancelled, 3 unavailable, 8 not owned. */
public interface IInAppBillingService {
    /** 0 when the type of product ("inapp") can be bought. */
    int isBillingSupported(int apiVersion, String packageName, String type);

    /** The purchase sheet for one product: RESPONSE_CODE, and INAPP_PURCHASE_DATA (JSON) when the user paid. */
    Bundle buy(int apiVersion, String packageName, String sku, String type, String developerPayload);

    /** The products owned and not consumed: INAPP_PURCHASE_DATA_LIST. */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);

    final class Stub {
        public static IInAppBillingService asInterface(IBinder binder) {
            return InAppBillingService.INSTANCE;
        }
    }
}
