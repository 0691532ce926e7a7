package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import de.talnolor.app.menu.NavigationAction;

/**
 * One entry of the navigation menu: its action and, for a group, whether it is expanded. Entries
 * are equal when they stand for the same action.
 */
public final class NavigationMenuEntry implements IconizedMenuEntry, ExpandableEntry {

    public final NavigationAction action;
    public final boolean expanded;

    public NavigationMenuEntry(NavigationAction action, boolean expanded) {
        this.action = action;
        this.expanded = expanded;
    }

    @Override
    public Drawable getIcon(Context context) {
        return action.getIcon() != 0 ? ContextCompat.getDrawable(context, action.getIcon()) : null;
    }

    @Override
    public NavigationMenuEntry toggleExpand() {
        return new NavigationMenuEntry(action, !expanded);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NavigationMenuEntry && Objects.equals(action, ((NavigationMenuEntry) o).action);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(action);
    }
}
