package builders;

/**
 * Starts a StringBuilder with a first piece of text; the three names are used by different
 * callers and do the same.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
