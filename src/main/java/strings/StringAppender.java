package strings;

/**
 * Appends two strings to a builder and returns the text built.
 */
public class StringAppender {

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
