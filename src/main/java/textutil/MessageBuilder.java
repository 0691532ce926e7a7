package textutil;

/**
 * Small string joins used for messages and labels.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * Joins the parts; null parts appear as "null".
     */
    public static String concat(String first, String second) {
        return String.valueOf(first) + second;
    }

    public static String build(String text, String suffix) {
        return text + suffix;
    }

    /**
     * The value with its sign in front, e.g. signed("+", "01h") gives "+01h".
     */
    public static String signed(String sign, String value) {
        return sign + value;
    }
}
