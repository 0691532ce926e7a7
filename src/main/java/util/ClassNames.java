package util;

/**
 * Builds keys for bundles and tags from a class name and a suffix, e.g.
 * "de.rendavia.mticket.Foo.SERVER".
 */
public final class ClassNames {

    private ClassNames() {
    }

    public static String buildKey(Class<?> type, StringBuilder builder, String suffix) {
        return builder.append(type.getName()).append(suffix).toString();
    }

    public static String tagOf(Class<?> type, StringBuilder builder, String suffix) {
        return buildKey(type, builder, suffix);
    }

    public static String buildName(Class<?> type, StringBuilder builder, String suffix) {
        return buildKey(type, builder, suffix);
    }
}
