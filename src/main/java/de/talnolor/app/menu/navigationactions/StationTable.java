/*
 * A navigation action tagged "stationtable" that uses the timetable title and icon; each
 * createScreen returns a new WellaLinRequestFragment.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.wellalin.request.WellaLinRequestFragment;

import screen.BackDispatcher;

/**
 * The station table (departures and arrivals of a stop).
 */
public final class StationTable extends TaggedScreen {

    public static final StationTable INSTANCE = new StationTable();

    private StationTable() {
        super("stationtable", de.talnolor.common.R.string.haf_nav_title_timetable, de.talnolor.common.R.drawable.haf_menu_timetable_inactive);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return new WellaLinRequestFragment();
    }
}
