package com.module.user.topup.googlepay.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.sollelix.android.common.manager.ThreadManager;

import org.json.JSONException;

import java.util.List;

/**
 * Google Play in-app billing (v3) for one context: binds Play's billing service, buys products, lists the ones owned
 * and consumes them. The inventory query runs off the main thread (IabHelper$2). This class declares no anonymous
 * class, so no name javac gives one can clash with IabHelper$2.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_ERROR = -1000;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final Context context;
    private IInAppBillingService service;
    private BillingConnection connection;
    private String asyncOperation;
    boolean disposed;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Binds the billing service; the listener learns whether products can be bought. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        connection = new BillingConnection(listener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** Shows Play's purchase sheet for the product; the listener gets the purchase, or why there is none. */
    public void launchPurchaseFlow(String sku, String payload, OnIabPurchaseFinishedListener listener) {
        if (service == null || disposed) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Billing is not set up."), null);
            return;
        }
        Bundle answer = service.buy(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
        int response = answer.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase not made."), null);
            return;
        }
        try {
            Purchase purchase = new Purchase(answer.getString("INAPP_PURCHASE_DATA"));
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Bad purchase data."), null);
        }
    }

    /** The products owned and not consumed. This app asks for no product details, so the other arguments are unused. */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus, List<String> moreSubs) throws IabException {
        if (service == null || disposed) {
            throw new IabException(IABHELPER_ERROR, "Billing is not set up.");
        }
        Bundle answer = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = answer.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error refreshing inventory.");
        }
        Inventory inventory = new Inventory();
        for (String data : answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            try {
                inventory.addPurchase(new Purchase(data));
            } catch (JSONException e) {
                throw new IabException(IABHELPER_ERROR, "Bad purchase data.");
            }
        }
        return inventory;
    }

    /** queryInventory on a worker thread; the listener runs on the main thread. One query at a time. */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        startAsyncOperation("refresh inventory");
        ThreadManager.getInstance().execute(new IabHelper$2(this, listener, new Handler(Looper.getMainLooper())));
    }

    /** Uses up a bought product, so that it can be bought again. */
    public void consume(Purchase purchase) throws IabException {
        if (service == null || disposed) {
            throw new IabException(IABHELPER_ERROR, "Billing is not set up.");
        }
        int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error consuming sku " + purchase.getSku());
        }
    }

    private synchronized void startAsyncOperation(String operation) {
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    synchronized void endAsyncOperation() {
        asyncOperation = null;
    }

    /** Unbinds the service; nothing is reported after this. */
    public void dispose() {
        disposed = true;
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    private final class BillingConnection implements ServiceConnection {
        private final OnIabSetupFinishedListener listener;

        BillingConnection(OnIabSetupFinishedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (disposed) {
                return;
            }
            service = IInAppBillingService.Stub.asInterface(binder);
            if (service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP) != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not supported."));
                return;
            }
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }
}
