package de.rendavia.mticket.storage.event;

import com.google.gson.JsonElement;

/**
 * Invocation record of a library call whose result matters for debugging (e.g. whether a product
 * was purchasable).
 */
public class DebugEvent extends InvocationEventNoResult {

    public DebugEvent(int kind, String method, JsonElement args, JsonElement result, RuntimeException exception) {
        super(kind, method, exception, args, result);
    }

    @Override
    public int getType() {
        return 1;
    }
}
