package de.rendavia.mticket.fragment.debug.invocation;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import de.rendavia.mticket.common.GsonProvider;

/**
 * Builds the JSON parts of the debug invocation log entries.
 */
public final class DebugInvocationLogger {

    private DebugInvocationLogger() {
    }

    /**
     * Entry for the arguments of a call, starting with the caller's context.
     */
    public static JsonObject createEntry(Context context) {
        JsonObject entry = new JsonObject();
        entry.addProperty("context", context != null ? context.getClass().getName() : null);
        return entry;
    }

    /**
     * Entry for the outcome of a call.
     */
    public static JsonObject createEntry(boolean success) {
        JsonObject entry = new JsonObject();
        entry.addProperty("success", success);
        return entry;
    }

    public static Gson getSerializer() {
        return GsonProvider.getGson();
    }

    public static Gson getGson() {
        return GsonProvider.getGson();
    }

    /**
     * JSON form of data handed in by the host app; its text form when it cannot be serialized.
     */
    public static JsonElement describe(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        try {
            return getSerializer().toJsonTree(data);
        } catch (RuntimeException e) {
            return new JsonPrimitive(String.valueOf(data));
        }
    }
}
