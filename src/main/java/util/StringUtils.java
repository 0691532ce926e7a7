package util;

/**
 * String joins.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins all parts in order; null parts appear as "null".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
