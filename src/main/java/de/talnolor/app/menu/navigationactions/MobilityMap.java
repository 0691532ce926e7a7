/*
 * A navigation action tagged "mobilitymap" with its own icon. It opens the same map screen class
 * as LiveMap, created with the string "mobilitymap", which matches the tag.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;

import de.talnolor.map.screen.MapScreen;

import screen.BackDispatcher;

/**
 * The mobility map (stops and mobility offers around a place).
 */
public final class MobilityMap extends TaggedScreen {

    public static final MobilityMap INSTANCE = new MobilityMap();

    private MobilityMap() {
        super("mobilitymap", de.talnolor.common.R.string.haf_nav_title_mobilitymap, de.talnolor.common.R.drawable.haf_action_mobility_map);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return MapScreen.newInstance("mobilitymap");
    }
}
