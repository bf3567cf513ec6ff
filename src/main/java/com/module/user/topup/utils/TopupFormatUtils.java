/*
 * Stateless static formatters for coin counts and prices.
 */
package com.module.user.topup.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Coin amounts with digit grouping ("1,200") and prices after their currency ("$4.99", "$10").
 */
public final class TopupFormatUtils {
    /**
     * Uses US grouping whatever the device locale, so 1200 becomes "1,200".
     */
    public static CharSequence formatCoins(int coins) {
        return NumberFormat.getIntegerInstance(Locale.US).format(coins);
    }

    public static CharSequence formatPrice(String currency, double price) {
        // "0.##" drops trailing zeros and keeps at most two decimals, so 10.0 gives "10". A null
        // currency adds nothing.
        return (currency == null ? "" : currency) + new DecimalFormat("0.##").format(price);
    }
}
