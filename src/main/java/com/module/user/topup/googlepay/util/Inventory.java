package com.module.user.topup.googlepay.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The products the user owns and has not consumed yet.
 */
public class Inventory {
    private final List<Purchase> purchases = new ArrayList<>();

    void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
