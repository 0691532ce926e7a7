package de.talnolor.utils;

/**
 * Product sets of a request.
 */
public final class TalnolorProductsUtils {

    private TalnolorProductsUtils() {
    }

    /**
     * The product set chosen by its mask of product classes, as the request carries it: the mask
     * as a decimal number, or null (all products) for a negative mask.
     */
    public static String getProductSetAsString(int mask) {
        if (mask < 0) {
            return null;
        }
        return String.valueOf(mask);
    }
}
