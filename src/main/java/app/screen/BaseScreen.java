package app.screen;

import screen.BackDispatcher;

/**
 * The base of the planner's content screens.
 */
public class BaseScreen extends BackDispatcher {
}
