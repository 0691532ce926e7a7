package de.talnolor.app;

import app.ui.Screen;

/**
 * Gives a screen to show in place of another one, or null for none.
 */
public interface ScreenProvider {
    Screen getScreen(boolean custom);
}
