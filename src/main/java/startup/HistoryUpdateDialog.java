package startup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.tracking.Webbug;

/**
 * Tells the user that the stored history is being converted after an update.
 */
public class HistoryUpdateDialog {

    /**
     * Tracks the steps of the update.
     */
    public static class Tracker {
        public void track(String event, String value) {
            Webbug.trackEvent(event, new Webbug.Param("value", value));
        }
    }

    /**
     * Receives the converted history.
     */
    public static class Callback {
        public final HistoryUpdateDialog dialog;

        public Callback(HistoryUpdateDialog dialog) {
            this.dialog = dialog;
        }
    }

    @Nullable
    public AlertDialog dialog;
    public final Tracker tracker = new Tracker();
}
