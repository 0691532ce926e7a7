package app.controller;

/**
 * Keeps a screen up to date through its delegate.
 */
public class ScreenController {

    /**
     * Updates the screen's content.
     */
    public interface Delegate {
        void update();
    }

    /**
     * Asks the controller to update the screen.
     */
    public class Callback {
        public final ScreenController outer = ScreenController.this;
    }

    public final Delegate delegate;

    public ScreenController(Delegate delegate) {
        this.delegate = delegate;
    }
}
