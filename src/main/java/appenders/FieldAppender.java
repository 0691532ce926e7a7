package appenders;

/**
 * Appends a field value for toString output: the value, its closing quote, then the text that
 * opens the next field.
 */
public final class FieldAppender {

    private FieldAppender() {
    }

    public static StringBuilder append(StringBuilder builder, String value, char quote, String next) {
        return builder.append(value).append(quote).append(next);
    }
}
