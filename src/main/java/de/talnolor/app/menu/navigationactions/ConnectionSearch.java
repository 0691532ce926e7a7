/*
 * A navigation action tagged "planner" that chooses its screen each time it creates one. With a
 * layout mode other than 0 it shows the request and its results in one combined fragment.
 * Otherwise it opens the request screen alone.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.activity.AppFeatures;
import app.navigation.TaggedScreen;
import app.planner.actions.CombinedRequestResultFragment;
import app.planner.actions.ConnectionRequestScreen;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;

import screen.BackDispatcher;

/**
 * The connection search (trip planner); with a unified planner layout (UNIFIED_PLANNER_LAYOUT_MODE
 * not 0) the request with its results below.
 */
public final class ConnectionSearch extends TaggedScreen {

    public static final ConnectionSearch INSTANCE = new ConnectionSearch();

    private ConnectionSearch() {
        super("planner", de.talnolor.common.R.string.haf_nav_title_planner, de.talnolor.common.R.drawable.haf_menu_planner_inactive);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // The mode is read on every call, so a change takes effect the next time this action
        // creates a screen.
        if (AppFeatures.instance.getLayoutMode() != 0) {
            return new CombinedRequestResultFragment(new ConnectionScreenHelper());
        }
        return new ConnectionRequestScreen();
    }
}
