/*
 * Builds the bottom bar's entry list from the actions that the base constructor resolved, and
 * publishes that list through LiveData. Selecting an action first checks its menu item through the
 * base class and then moves the bar to the tab with the same tag.
 */
package de.talnolor.app.menu;

import android.content.Context;
import android.view.Menu;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

/**
 * The navigation entries of the bottom navigation bar; the bar shows {@link #menuEntries} and
 * selects the tab of the checked entry.
 */
public class TalnolorBottomNavigationProvider extends NavigationMenuProvider {

    public final MutableLiveData<List<NavigationMenuEntry>> menuEntries = new MutableLiveData<>();
    public final BottomNavigationBar bottomNavigation;

    public TalnolorBottomNavigationProvider(Context context, Menu menu, String[] tags, BottomNavigationBar bottomNavigation) {
        super(context, menu, tags);
        this.bottomNavigation = bottomNavigation;
        List<NavigationMenuEntry> list = new ArrayList<>();
        // entries holds only the tags for which an action was found, in the order of tags, so an
        // unknown tag gets no bar entry either; every entry starts collapsed.
        for (NavigationAction action : entries.values()) {
            list.add(new NavigationMenuEntry(action, false));
        }
        // LiveData.setValue must run on the main thread, so this constructor must run there as
        // well.
        menuEntries.setValue(list);
    }

    @Override
    public void onItemSelected(Context context, String tag) {
        super.onItemSelected(context, tag);
        // The tab is selected even when the tag has no menu item; in that case the base call
        // leaves the menu unchanged.
        bottomNavigation.selectTab(tag, false, false);
    }
}
