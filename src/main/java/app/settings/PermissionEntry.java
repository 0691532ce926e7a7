package app.settings;

import androidx.annotation.NonNull;

/**
 * An entry of the permission list of the settings: the permission group and the key its click is
 * tracked with.
 */
public class PermissionEntry {

    @NonNull
    public final String permissionGroup;
    @NonNull
    public final String trackingKey;

    public PermissionEntry(@NonNull String permissionGroup, @NonNull String trackingKey) {
        this.permissionGroup = permissionGroup;
        this.trackingKey = trackingKey;
    }
}
