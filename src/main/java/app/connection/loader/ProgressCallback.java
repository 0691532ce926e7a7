package app.connection.loader;

/**
 * Progress of a background job shown to the user.
 */
public interface ProgressCallback {

    void onStart();

    void onDone();

    void onError(CharSequence message);
}
