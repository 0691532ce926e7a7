package de.rendavia.mticket;

/**
 * Told when a product (manifest) sync has finished or failed.
 */
public interface TickeosLibraryProductSyncEventListener {

    void onProductSyncFinished();

    /**
     * @param statusCode the HTTP status code, or one of the negative HttpResponseStatus codes
     */
    void onProductSyncFailed(int statusCode);
}
