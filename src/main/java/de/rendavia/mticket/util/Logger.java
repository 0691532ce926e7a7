package de.rendavia.mticket.util;

import de.rendavia.mticket.common.LogCat;

/**
 * Debug logging of the shop screens.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        LogCat.v(tag, message);
    }
}
