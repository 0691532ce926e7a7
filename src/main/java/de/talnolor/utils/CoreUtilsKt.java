package de.talnolor.utils;

/**
 * Small helpers for nullable values.
 */
public final class CoreUtilsKt {

    private CoreUtilsKt() {
    }

    /**
     * True only for a non-null TRUE.
     */
    public static boolean isItTrue(Boolean value) {
        return value != null && value;
    }
}
