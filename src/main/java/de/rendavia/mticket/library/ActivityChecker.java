package de.rendavia.mticket.library;

import de.rendavia.mticket.common.LogCat;

/**
 * Checks whether an optional library (e.g. a card scanner) is part of the app.
 */
public final class ActivityChecker {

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
