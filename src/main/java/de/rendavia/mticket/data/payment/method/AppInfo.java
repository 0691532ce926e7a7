package de.rendavia.mticket.data.payment.method;

/**
 * A payment method handled by an app; the "id" names the method and decides the subclass.
 */
public class AppInfo {

    private String id;

    public String getId() {
        return id;
    }
}
