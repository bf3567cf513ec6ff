// Stand-in for the Play Store's in-app billing (the service behind IabHelper): the user at its purchase sheet
// cancels, unless a test's own call (setPurchase) says they pay for that product. What was bought stays owned until
// consumed; lookup answers a purchase by its token, as Google Play answers the app's server.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class InAppBillingService implements IInAppBillingService {
    static final InAppBillingService INSTANCE = new InAppBillingService();

    private final Set<String> paying = new HashSet<>();                  // products the user pays for at the next sheet
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>(); // token -> purchase
    private final Set<String> owned = new HashSet<>();                   // tokens not consumed
    private int nextOrder = 1;

    /** The user pays at the next purchase sheet of this product. */
    public static void setPurchase(String sku) {
        synchronized (INSTANCE) {
            INSTANCE.paying.add(sku);
        }
    }

    /** A new device: nothing set, bought or owned. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.paying.clear();
            INSTANCE.purchases.clear();
            INSTANCE.owned.clear();
        }
    }

    /** The purchase with this token (with "consumed"), or null when Play never sold it. */
    public static JSONObject lookup(String token) {
        synchronized (INSTANCE) {
            JSONObject purchase = INSTANCE.purchases.get(token);
            if (purchase == null) {
                return null;
            }
            try {
                return new JSONObject(purchase.toString()).put("consumed", !INSTANCE.owned.contains(token));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle buy(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!paying.remove(sku)) {
            answer.putInt("RESPONSE_CODE", 1);
            return answer;
        }
        String token = UUID.randomUUID().toString();
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA." + nextOrder++)
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", token);
            purchases.put(token, purchase);
            owned.add(token);
            answer.putInt("RESPONSE_CODE", 0);
            answer.putString("INAPP_PURCHASE_DATA", purchase.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        for (String token : owned) {
            data.add(purchases.get(token).toString());
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) ? 0 : 8;
    }
}
