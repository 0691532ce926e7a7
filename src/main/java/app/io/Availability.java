/*
 * Contract for reporting whether something is available.
 */
package app.io;

@Deprecated
public interface Availability {
    boolean isAvailable();
}
