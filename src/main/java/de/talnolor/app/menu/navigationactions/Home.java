/*
 * A navigation action tagged "home" with no icon resource (0); each createScreen returns a new
 * MainScreen.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.screens.MainScreen;

import screen.BackDispatcher;

/**
 * The home screen.
 */
public final class Home extends TaggedScreen {

    public static final Home INSTANCE = new Home();

    private Home() {
        super("home", de.talnolor.common.R.string.haf_nav_title_home, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return new MainScreen();
    }
}
