package de.talnolor.app.menu.entries;

/**
 * A menu entry that can be expanded and collapsed.
 */
public interface ExpandableEntry {

    /**
     * A copy with the expanded state switched.
     */
    NavigationMenuEntry toggleExpand();
}
