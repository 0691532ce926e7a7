package de.talnolor.data.takemethere;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * One of the user's own destinations ("take me there"), e.g. "Home": a name, the location and
 * the key of its icon.
 */
public class TakeMeThereItem {

    @NonNull
    private String name;
    @Nullable
    private Location location;
    @Nullable
    private String iconKey;

    public TakeMeThereItem(@NonNull String name, @Nullable Location location, @Nullable String iconKey) {
        this.name = name;
        this.location = location;
        this.iconKey = iconKey;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @Nullable
    public Location getLocation() {
        return location;
    }

    public void setLocation(@Nullable Location location) {
        this.location = location;
    }

    /**
     * The initials shown as icon, e.g. "HW" for "Home Work": the first letters of the first two
     * words of the name.
     */
    @NonNull
    public String getInitials() {
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.appendCodePoint(Character.toUpperCase(word.codePointAt(0)));
            }
        }
        return initials.toString();
    }

    @Nullable
    public String getIconKey() {
        return iconKey;
    }
}
