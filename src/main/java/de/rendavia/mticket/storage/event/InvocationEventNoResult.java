package de.rendavia.mticket.storage.event;

import com.google.gson.JsonElement;

/**
 * Record of one call of the public library API for the debug invocation log: kind, method name,
 * the arguments, what it returned and the exception it threw, if any.
 */
public class InvocationEventNoResult {

    private final long time;
    private final int kind;
    private final String method;
    private final JsonElement args;
    private final JsonElement result;
    private final RuntimeException exception;

    public InvocationEventNoResult(int kind, String method, RuntimeException exception, JsonElement args, JsonElement result) {
        this.time = System.currentTimeMillis();
        this.kind = kind;
        this.method = method;
        this.args = args;
        this.result = result;
        this.exception = exception;
    }

    public long getTime() {
        return time;
    }

    /**
     * 0 for a plain invocation, 1 for a debug event.
     */
    public int getType() {
        return 0;
    }

    public int getKind() {
        return kind;
    }

    public String getMethod() {
        return method;
    }

    public JsonElement getArgs() {
        return args;
    }

    public JsonElement getResult() {
        return result;
    }

    public RuntimeException getException() {
        return exception;
    }
}
