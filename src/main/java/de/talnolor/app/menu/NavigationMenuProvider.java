package de.talnolor.app.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills a navigation menu (drawer or bottom navigation) with navigation actions and keeps the
 * entry of the shown action checked. Title changes are collected and applied together.
 */
public abstract class NavigationMenuProvider {

    public final Menu menu;
    public final Map<String, NavigationAction> entries = new LinkedHashMap<>();
    public final Map<String, String> pendingTitles = new LinkedHashMap<>();

    protected NavigationMenuProvider(Context context, Menu menu, String[] tags) {
        this.menu = menu;
        for (String tag : tags) {
            NavigationAction action = NavigationActionProvider.getAction(tag);
            if (action != null) {
                entries.put(tag, action);
                MenuItem item = menu.add(Menu.NONE, entries.size(), entries.size(), action.getTitle());
                if (action.getIcon() != 0) {
                    item.setIcon(action.getIcon());
                }
                item.setCheckable(true);
            }
        }
    }

    public MenuItem findItem(String tag) {
        int index = 1;
        for (String key : entries.keySet()) {
            if (key.equals(tag)) {
                return menu.findItem(index);
            }
            index++;
        }
        return null;
    }

    /**
     * Checks the entry of the action with this tag.
     */
    public void onItemSelected(Context context, String tag) {
        MenuItem item = findItem(tag);
        if (item != null) {
            item.setChecked(true);
        }
    }

    /**
     * Gives the entry a new title once {@link #applyPendingChanges()} runs.
     */
    public void modifyEntry(Context context, String tag, String title) {
        pendingTitles.put(tag, title);
    }

    public void applyPendingChanges() {
        for (Map.Entry<String, String> change : pendingTitles.entrySet()) {
            MenuItem item = findItem(change.getKey());
            if (item != null) {
                item.setTitle(change.getValue());
            }
        }
        pendingTitles.clear();
    }
}
