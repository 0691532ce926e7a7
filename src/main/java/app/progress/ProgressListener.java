package app.progress;

/**
 * Receives the progress of a long running action: its start, messages on the way and its end.
 */
public interface ProgressListener {

    void onStart();

    void onMessage(CharSequence message);

    void onFinished();
}
