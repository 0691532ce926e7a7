package de.talnolor.app;

/**
 * Something that shows the app's screens; the screens reach it through their view switcher.
 */
public interface NavigationHost {
}
