package app.ui;

import app.screen.ScreenContext;

import de.talnolor.app.ScreenProvider;

import screen.BackDispatcher;

/**
 * A screen that can be the content of a navigation stack, e.g. a map.
 */
public abstract class Screen extends BackDispatcher {

    /**
     * The screen this one was opened for (e.g. the map whose settings it shows).
     */
    public Screen childScreen;

    public Screen() {
    }

    public Screen(ScreenContext screenContext) {
    }

    /**
     * Sets the screen up: it offers back navigation when it can go back.
     */
    public void initialize() {
        enableBack = canGoBack();
    }

    public boolean canGoBack() {
        return false;
    }

    public void setChildScreen(Screen childScreen) {
        this.childScreen = childScreen;
    }

    /**
     * The screens that replace a child screen where custom screens are on; this app has none.
     */
    public ScreenProvider getScreenProvider() {
        return custom -> null;
    }

    /**
     * Reports the screen to the usage tracking each time it is shown.
     */
    public void trackScreen() {
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }
}
