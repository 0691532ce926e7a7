/*
 * Throws ClassCastException for any non-null value.
 */
package app.activity;

public final class CastChecks {
    public static void throwIfNotNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

}
