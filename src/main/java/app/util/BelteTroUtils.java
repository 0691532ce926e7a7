package app.util;

import org.json.JSONObject;

import app.activity.AppFeatures;

/**
 * Helpers for the web ticket screen and its JavaScript bridge.
 */
public final class BelteTroUtils {

    private BelteTroUtils() {
    }

    /**
     * Formats a value as a JavaScript string literal for a javascript: URL; null becomes null.
     */
    public static String toJsString(String value) {
        if (value == null) {
            return "null";
        }
        return JSONObject.quote(value);
    }

    /**
     * Formats any value as a JavaScript string literal by its text; null becomes null.
     */
    public static String toJsString(Object value) {
        return value == null ? "null" : toJsString(String.valueOf(value));
    }

    /**
     * Whether the app has its own ticket list screen instead of the shop's.
     */
    public static boolean isTicketListScreenEnabled() {
        return AppFeatures.instance.getBoolean("TICKETING_TICKETLIST_SCREEN", false);
    }
}
