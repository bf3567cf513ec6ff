package com.module.user.topup.googlepay.util;

/**
 * Hands the inventory query's result to its listener, on the handler's thread.
 */
final class IabHelper$2$1 implements Runnable {
    final IabHelper$2 this$1;
    final IabResult result;
    final Inventory inventory;

    IabHelper$2$1(IabHelper$2 query, IabResult result, Inventory inventory) {
        this.this$1 = query;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public final void run() {
        this.this$1.listener.onQueryInventoryFinished(result, inventory);
    }
}
