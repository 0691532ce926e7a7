package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;

import emergency.EmergencyContactScreen;

import screen.BackDispatcher;

/**
 * Getting help: where the user is and the emergency contacts to call or message.
 */
public final class Emergency extends TaggedScreen {

    public static final Emergency INSTANCE = new Emergency();

    private Emergency() {
        super("emergency", de.talnolor.common.R.string.haf_emergency_title, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        return new EmergencyContactScreen();
    }
}
