package dialog;

import app.handlers.HandlerCallback;

/**
 * A dialog callback that is also told when the dialog is cancelled without an answer.
 */
public interface CancelableHandlerCallback extends HandlerCallback {
    void onCancel();
}
