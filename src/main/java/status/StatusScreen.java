package status;

import screen.BackDispatcher;

/**
 * A screen that shows a status and refreshes it when the observed state changes.
 */
public abstract class StatusScreen extends BackDispatcher {

    /**
     * Shows the current status.
     */
    public abstract void updateState();
}
