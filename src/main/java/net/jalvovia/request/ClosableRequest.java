package net.jalvovia.request;

import java.io.Closeable;

import org.apache.http.HttpResponse;

/**
 * Adds Closeable to HttpResponse, so such requests can be used in try-with-resources.
 */
public interface ClosableRequest
    extends HttpResponse, Closeable {
} // ClosableRequest
