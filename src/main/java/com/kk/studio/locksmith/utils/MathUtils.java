package com.kk.studio.locksmith.utils;

import java.math.BigDecimal;

/**
 * Money and percentage arithmetic on the texts of input fields, done in BigDecimal so that
 * e.g. "10.1" - "4" is exactly 6.1.
 */
public class MathUtils {

    /**
     * A plain amount: digits with at most two decimals, e.g. "12", "12.5", "0.05".
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("^\\d+(\\.\\d{1,2})?$");
    }

    /**
     * The number in the text; a text that is not a number (e.g. "" before the balance has loaded)
     * counts as 0.
     */
    public static Double string2Decimal(String str) {
        return toDecimal(str).doubleValue();
    }

    /**
     * The integer part of the number in the text, 0 when it is not a number.
     */
    public static int string2DecimalInt(String str) {
        return toDecimal(str).intValue();
    }

    /**
     * v1 - v2.
     */
    public static double sub(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).doubleValue();
    }

    /**
     * v1 - v2, integer part.
     */
    public static int subReturnInt(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).intValue();
    }

    private static BigDecimal toDecimal(String str) {
        try {
            return new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
