package de.rendavia.mticket;

/**
 * Reference of the host app to an external product: reference, path and the service that sells it.
 */
public interface TICKeosMobileShopRelationData {

    String getTMSReference();

    String getTMSPath();

    /**
     * @return the service name, or null/empty to use the backend's fallback service
     */
    String getTMSService();
}
