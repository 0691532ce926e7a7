package strings;

/**
 * Appends a number and a closing text to a builder and returns the text built.
 */
public final class Formatter {

    private Formatter() {
    }

    public static String appendAndBuild(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }
}
