package app.profiles;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Helpers for connection profiles.
 */
public final class ConnectionProfiles {

    private ConnectionProfiles() {
    }

    /**
     * Whether two profiles are the same profile (same id).
     */
    public static boolean same(@NonNull ConnectionProfile a, @NonNull ConnectionProfile b) {
        return Objects.equals(a.id, b.id);
    }
}
