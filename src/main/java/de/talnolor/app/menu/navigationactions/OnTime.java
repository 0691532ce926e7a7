/*
 * A navigation action tagged "ontime" with no icon, which opens a live-map fragment. Its arguments
 * are built from the INFO_URL config entry, which is empty when unset, and its title is the same
 * string resource the action uses.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.activity.AppFeatures;
import app.navigation.TaggedScreen;

import de.talnolor.android.R;

import livemap.LiveMapFragment;

import screen.BackDispatcher;

import webargs.ArgsBuilder;

/**
 * The live map of vehicles that shows whether they are on time.
 */
public final class OnTime extends TaggedScreen {

    public static final OnTime INSTANCE = new OnTime();

    private OnTime() {
        super("ontime", R.string.haf_livemap_ontime, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // The context must not be null, because both the arguments and the title string are read
        // through it.
        return LiveMapFragment.newInstance(ArgsBuilder.withArgs(context, AppFeatures.config.store.get("INFO_URL", "")), context.getString(R.string.haf_livemap_ontime), null);
    }
}
