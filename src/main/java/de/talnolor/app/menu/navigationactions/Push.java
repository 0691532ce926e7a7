/*
 * A navigation action tagged "push" with no icon resource (0); each createScreen returns a new
 * PushCenterScreen.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Context;

import app.navigation.TaggedScreen;
import app.push.subscriptions.PushCenterScreen;

import screen.BackDispatcher;

/**
 * The push center: subscriptions and messages.
 */
public final class Push extends TaggedScreen {

    public static final Push INSTANCE = new Push();

    private Push() {
        // The drawer looks up this tag to hide the entry while push is unavailable.
        super("push", de.talnolor.common.R.string.haf_nav_title_push, 0);
    }

    @Override
    public BackDispatcher createScreen(Context context) {
        return new PushCenterScreen();
    }
}
