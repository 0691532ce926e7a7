package net.jalvovia.request;

/**
 * A request without entity whose method name is given by the caller.
 */
public class NamedMethodRequest extends HttpRequestBase {
    public final String methodName;

    /**
     * Like CustomMethodRequest, but without an entity; the name is used unchanged.
     */
    public NamedMethodRequest(String method) {
        methodName = method;
    }

    @Override
    public String getMethod() {
        return methodName;
    }
}
