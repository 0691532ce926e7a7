package details;

import app.connection.details.ConnectionDetailsScreen;

/**
 * Shows or hides the push and store buttons of the connection details once it is known whether
 * they can be used.
 */
public final class ButtonStateTask implements Runnable {

    public final ConnectionDetailsScreen.OptionsLoader optionsLoader;
    public final boolean pushAvailable;
    public final boolean storable;

    public ButtonStateTask(ConnectionDetailsScreen.OptionsLoader optionsLoader, boolean pushAvailable, boolean storable) {
        this.optionsLoader = optionsLoader;
        this.pushAvailable = pushAvailable;
        this.storable = storable;
    }

    @Override
    public void run() {
        optionsLoader.screen.setOptionButtons(pushAvailable, storable);
    }
}
