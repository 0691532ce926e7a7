/*
 * A navigation action tagged "settings" with the settings icon; each createScreen returns a new
 * SettingsFragment.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.screens.SettingsFragment;

import screen.BackDispatcher;

/**
 * The settings screen.
 */
public final class Settings extends TaggedScreen {

    public static final Settings INSTANCE = new Settings();

    private Settings() {
        super("settings", de.talnolor.common.R.string.haf_nav_title_settings, de.talnolor.common.R.drawable.haf_action_settings);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        // A new screen on each call; none is reused.
        return new SettingsFragment();
    }
}
