package net.jalvovia.request;

/**
 * An entity enclosing request whose method name is given by the caller.
 */
public class CustomMethodRequest extends EntityRequest {

    public final String methodName;

    /**
     * Create a request of a custom or unrecognized type by passing in the method
     * to use for the first line of the request.
     * @param method the method name
     */
    public CustomMethodRequest(final String method) {
        // Not checked; a null or lowercase name goes into the request line unchanged.
        this.methodName = method;
    }

    @Override
    public String getMethod() {
        return methodName;
    }

}
