/*
 * Deprecated callbacks that receive a connection request and a release trigger. CancellableRequest
 * implements both.
 */
package net.jalvovia.request;

@Deprecated
public interface CancellationHandler {

    void onHeaders(org.apache.http.conn.ClientConnectionRequest headers);

    void onTrailers(org.apache.http.conn.ConnectionReleaseTrigger trailers);

} // interface CancellationHandler
