package net.jalvovia.request;

import java.io.Closeable;

import l5.r_2;

/**
 * Adds Closeable to r_2, so such requests can be used in try-with-resources.
 */
public interface ClosableRequest
    extends r_2, Closeable {
} // ClosableRequest
