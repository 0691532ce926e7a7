package de.rendavia.mticket.library;

import de.rendavia.mticket.common.LogCat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks whether an optional library (e.g. a card scanner) is part of the app.
 */
public final class ActivityChecker {

    /**
     * The optional libraries the app info lists, each with a class that is there when the library
     * is.
     */
    public static final Map<String, String> libraries = new LinkedHashMap<>();

    static {
        libraries.put("card.io", "io.card.payment.CardIOActivity");
        libraries.put("Secure Ticketing", "de.rendavia.mticket.identifier.DeviceIdentifierProvider");
    }

    private ActivityChecker() {
    }

    /**
     * @return true when the class is on the class path; its absence is logged
     */
    public static boolean checkClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogCat.i("ActivityChecker", className + " is not available");
            return false;
        }
    }
}
