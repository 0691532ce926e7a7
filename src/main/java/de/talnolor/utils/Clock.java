package de.talnolor.utils;

/**
 * The app's clock; tests may set another instance.
 */
public class Clock {

    public static Clock instance = new Clock();

    public static Clock getInstance() {
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
