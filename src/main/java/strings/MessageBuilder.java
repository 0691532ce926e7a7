package strings;

/**
 * Joins two values into one text, e.g. a key and its suffix.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
