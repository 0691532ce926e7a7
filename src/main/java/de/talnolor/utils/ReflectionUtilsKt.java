package de.talnolor.utils;

import java.lang.reflect.Field;

/**
 * Reflection lookups that give null instead of throwing.
 */
public final class ReflectionUtilsKt {

    private ReflectionUtilsKt() {
    }

    public static boolean classExists(String name) {
        return tryGetClass(name) != null;
    }

    public static Class<?> tryGetClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * The value of the field on the receiver (null for a static field), or null when it cannot be
     * read.
     */
    public static Object tryGetValue(Field field, Object receiver) {
        try {
            field.setAccessible(true);
            return field.get(receiver);
        } catch (Exception e) {
            return null;
        }
    }
}
