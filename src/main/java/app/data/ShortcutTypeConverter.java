package app.data;

import androidx.annotation.Nullable;

import de.talnolor.shortcuts.ShortcutType;

/**
 * Converts shortcut types to and from their names for the database; null and unknown names give
 * null.
 */
public class ShortcutTypeConverter {

    @Nullable
    public static String enumToString(@Nullable ShortcutType type) {
        return type == null ? null : type.name();
    }

    @Nullable
    public static ShortcutType stringToEnum(@Nullable String name) {
        if (name == null) {
            return null;
        }
        try {
            return ShortcutType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
