/*
 * On back, has the location search screen deliver its result with no location and the flag set to
 * true, then returns false to the dispatcher.
 */
package app.screens;

public final class SearchBackHandler implements screen.BackDispatcher.BackCallback {

    public final LocationSearchScreen fragment;

    @Override
    public final boolean run() {
        LocationSearchScreen screen = this.fragment;
        screen.deliverResult(null, true);
        return false;
    }

    public SearchBackHandler(LocationSearchScreen fragment) {
        this.fragment = fragment;
    }
}
