package app.push.client;

/**
 * Stops a running request, for example when its progress dialog is cancelled.
 */
public interface CancelCallback {

    void cancel();

    /**
     * Called when the user cancels; stops the request.
     */
    default void onCancel() {
        cancel();
    }
}
