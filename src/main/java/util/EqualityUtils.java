package util;

/**
 * Null-safe comparison.
 */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    /**
     * True if both are null or both are equal.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
