/*
 * A navigation action tagged "info" with no icon resource (0); each createScreen returns a new
 * InfoScreen.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import info.InfoScreen;

import screen.BackDispatcher;

/**
 * The information pages.
 */
public final class Info extends TaggedScreen {

    public static final Info INSTANCE = new Info();

    private Info() {
        super("info", de.talnolor.common.R.string.haf_nav_title_info, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return new InfoScreen();
    }
}
