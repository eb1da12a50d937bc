/*
 * Float and double sums, differences and products done in BigDecimal from each value's shortest
 * decimal text, then turned back to float or double.
 */
package com.rm.store.common.other;

import java.math.BigDecimal;

/**
 * Price sums without float rounding noise (through BigDecimal).
 */
public final class PriceCalculator {
    /**
     * Example: 19.99f + 5.01f becomes 19.99 + 5.01 = 25.00, returned as 25.0f.
     */
    public static float add(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float subtract(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float multiply(float price, int count) {
        return new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(count)).floatValue();
    }

    /**
     * Adds in pairs, (a+b) + (c+d), with each step rounded back to float.
     */
    public static float calculateTotal(float a, float b, float c, float d) {
        return add(add(a, b), add(c, d));
    }

    public static double calculate(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * Example: 1.5f and 2.5f give "4".
     */
    public static String formatDecimal(float a, float b) {
        return PriceFormatter.formatPrice(add(a, b));
    }
}
