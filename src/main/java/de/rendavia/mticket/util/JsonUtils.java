package de.rendavia.mticket.util;

import com.google.gson.JsonObject;

/**
 * JSON helpers.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * True for null or an object without members.
     */
    public static boolean isEmpty(JsonObject object) {
        return object == null || object.size() == 0;
    }
}
