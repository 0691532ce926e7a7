/*
 * Holds a building floor as its level number and display name.
 */
package app.data;

import androidx.annotation.NonNull;

/**
 * A floor (level) of a building on the map.
 */
public class Floor {

    public final int level;
    @NonNull
    public final String name;

    public Floor(int level, @NonNull String name) {
        this.level = level;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Names are ignored, so floors with the same level but different names are equal and hash
        // alike.
        return o instanceof Floor && ((Floor) o).level == level;
    }

    @Override
    public int hashCode() {
        return level;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
