package net.jalvovia.request;

/**
 * Two callbacks, one taking headers and one taking trailers; both are deprecated.
 */
@Deprecated
public interface CancellationHandler {

    void onHeaders(u5.h_2 headers);

    void onTrailers(u5.d_2 trailers);

} // interface CancellationHandler
