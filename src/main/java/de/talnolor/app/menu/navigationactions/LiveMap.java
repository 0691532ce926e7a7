/*
 * A navigation action tagged "livemap" with the map icon. It opens the shared map screen class,
 * created with the same "livemap" string as its tag; MobilityMap uses the same class with its own
 * string.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;

import de.talnolor.map.screen.MapScreen;

import screen.BackDispatcher;

/**
 * The live map (vehicles moving on the map).
 */
public final class LiveMap extends TaggedScreen {

    public static final LiveMap INSTANCE = new LiveMap();

    private LiveMap() {
        super("livemap", de.talnolor.common.R.string.haf_nav_title_livemap, de.talnolor.common.R.drawable.haf_action_map);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return MapScreen.newInstance("livemap");
    }
}
