package de.talnolor.utils;

/**
 * Product sets of a request.
 */
public final class TalnolorProductsUtils {

    private TalnolorProductsUtils() {
    }

    /**
     * The product set chosen by its index, as the request carries it: the set's bit as a decimal
     * number, or null (all products) for a negative index.
     */
    public static String getProductSetAsString(int index) {
        if (index < 0) {
            return null;
        }
        return String.valueOf(1 << index);
    }
}
