package app.push.subscriptions;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.actions.DispatchTask;
import de.talnolor.utils.UiUtils;
import app.screen.KidsBaseScreen;

/**
 * Base Screen that contains a Handler for the main thread.
 */
public abstract class ToastHandlerScreen extends KidsBaseScreen {

    // a Handler for changes, if necessary to be run in UI Thread
    public Handler handler = new Handler(Looper.getMainLooper());

    public AlertDialog dialog;

    /**
     * Every subclass starts with the toolbar enabled unless it resets the flag.
     */
    public ToastHandlerScreen() {
        toolbarEnabled = true;
    }

    /**
     * Posts a task to the main thread.
     **/
    public void postUpdate() {
        // Only queues the task; it runs later on the main looper.
        handler.post(new DispatchTask(this));
    }

    /**
     * show a toast with the given message
     *
     * @param message the Message to be shown
     */
    public void showToast(CharSequence message) {
        UiUtils.showToast(getContext(), message);
    }

}
