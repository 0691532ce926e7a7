package de.talnolor.maps.pojo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A data layer of a map (e.g. stations, vehicles) by its configuration name and server id.
 */
public class HaitiLayer {
    @NonNull
    public final String name;
    @Nullable
    public final String id;
    /** The name the map settings show for it. */
    @Nullable
    public String title;
    public boolean visible = true;

    public HaitiLayer(@NonNull String name, @Nullable String id) {
        this.name = name;
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
