package actions;

import android.view.View;

import screen.BackDispatcher;

/**
 * A screen with one main action button, enabled while its action is possible.
 */
public abstract class ActionScreen extends BackDispatcher {

    public View actionButton;
}
