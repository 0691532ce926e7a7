package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.planner.actions.ConnectionRequestScreen;

import screen.BackDispatcher;

/**
 * The connection search (trip planner).
 */
public final class ConnectionSearch extends TaggedScreen {

    public static final ConnectionSearch INSTANCE = new ConnectionSearch();

    private ConnectionSearch() {
        super("planner", de.talnolor.common.R.string.haf_nav_title_planner, de.talnolor.common.R.drawable.haf_menu_planner_inactive);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        return new ConnectionRequestScreen();
    }
}
