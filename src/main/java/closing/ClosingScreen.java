package closing;

import screen.BackDispatcher;

/**
 * A screen that can be finished: once finished it closes and does not ask again.
 */
public class ClosingScreen extends BackDispatcher {

    public boolean finished;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
