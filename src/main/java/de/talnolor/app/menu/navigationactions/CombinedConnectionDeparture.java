/*
 * A navigation action tagged "combined_planner" that uses the planner's title and icon. Each time
 * it creates a screen it returns a new CombinedConnectionDepartureFragment.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.planner.actions.CombinedConnectionDepartureFragment;

import screen.BackDispatcher;

/**
 * Connection search and station table on tabs of one screen.
 */
public final class CombinedConnectionDeparture extends TaggedScreen {

    /**
     * This is the only instance, because the constructor is private.
     */
    public static final CombinedConnectionDeparture INSTANCE = new CombinedConnectionDeparture();

    private CombinedConnectionDeparture() {
        super("combined_planner", de.talnolor.common.R.string.haf_nav_title_planner, de.talnolor.common.R.drawable.haf_menu_planner_inactive);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        return new CombinedConnectionDepartureFragment();
    }
}
