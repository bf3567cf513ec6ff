package com.module.user.topup.googlepay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product bought through Google Play, from the purchase data Play gives (JSON); the server checks it by token.
 */
public class Purchase {
    private final String originalJson;
    private final String sku;
    private final String token;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
