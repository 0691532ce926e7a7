package de.talnolor.app.menu;

import android.content.Context;
import android.view.Menu;

/**
 * The navigation entries of the bottom navigation bar.
 */
public class TalnolorBottomNavigationProvider extends NavigationMenuProvider {

    public TalnolorBottomNavigationProvider(Context context, Menu menu, String[] tags) {
        super(context, menu, tags);
    }
}
