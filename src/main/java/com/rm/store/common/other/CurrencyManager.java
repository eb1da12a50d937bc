/*
 * Picks the currency symbol by region: the rupee sign for India, "Rp" for the Indonesian region,
 * and the yen sign for any other region. get and getSymbol are aliases of getInstance and
 * getCurrencySymbol.
 */
package com.rm.store.common.other;

import com.rm.store.app.base.RegionHelper;

/**
 * The currency symbol of the store's region.
 */
public class CurrencyManager {
    private static final CurrencyManager INSTANCE = new CurrencyManager();

    public static CurrencyManager getInstance() {
        return INSTANCE;
    }

    public static CurrencyManager get() {
        return INSTANCE;
    }

    public String getCurrencySymbol() {
        // India is checked first, so it wins if both region checks were true.
        if (RegionHelper.get().isIndia()) {
            return "\u20B9";
        }
        if (RegionHelper.get().isIndonesian()) {
            return "Rp";
        }
        return "\u00A5";
    }

    public String getSymbol() {
        return getCurrencySymbol();
    }
}
