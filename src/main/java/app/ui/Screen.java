package app.ui;

import screen.BackDispatcher;

/**
 * A screen that can be the content of a navigation stack, e.g. a map.
 */
public abstract class Screen extends BackDispatcher {
}
