/*
 * Runs an inventory query on the IabHelper with SKU details off and no extra SKU or subscription
 * lists, and turns any failure into an IabResult. It then ends the helper's async operation. If
 * the helper is not disposed and a listener exists, it posts an IabHelper$2$1 carrying the result
 * and inventory to the given handler.
 */
package com.module.user.topup.googlepay.util;

import android.os.Handler;

import com.sollelix.android.common.utils.StringUtils;

import java.util.List;

final class IabHelper$2 implements Runnable {
	final IabHelper this$0;
	final boolean querySkuDetails;
	final List moreSkus;
	final IabHelper.QueryInventoryFinishedListener listener;
	final Handler handler;
	final List moreSubs;

	IabHelper$2(IabHelper iabHelper, IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
		super();
		this.this$0 = iabHelper;
		this.querySkuDetails = false;
		this.moreSkus = null;
		this.moreSubs = null;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public final void run() {
		IabResult localIabResult = new IabResult(0, "Inventory refresh successful.");
		// Stays null when the query throws, so every failure path posts a null inventory.
		Inventory localInventory = null;
		try {
			localInventory = this.this$0.queryInventory(querySkuDetails, moreSkus, moreSubs);

		} catch (IabException localIabException) {
			localIabResult = localIabException.getResult();
		} catch (Exception localException) {
			String msg = StringUtils.isNotEmpty((CharSequence) localException.getMessage()) ? localException.getMessage() : "unknown";
			localIabResult = new IabResult(-1, msg);
		}
		// This runs on success and on failure, and before the disposed check, so the async
		// operation is ended even when nothing is posted.
		this.this$0.endAsyncOperation();
		if ((this.this$0.disposed) || (this.listener == null)) {
			return;
		}
		this.handler.post(new IabHelper$2$1(this, localIabResult, localInventory));
	}
}
