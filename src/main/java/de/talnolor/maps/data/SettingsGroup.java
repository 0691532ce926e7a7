package de.talnolor.maps.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.maps.screen.SettingsPage;

/**
 * A group of the map settings with its pages; a group without pages is not shown.
 */
public class SettingsGroup {
    public final List<SettingsPage> pages = new ArrayList<>();

    public boolean isVisible() {
        return !pages.isEmpty();
    }

    @NonNull
    public List<SettingsPage> getPages() {
        return pages;
    }
}
