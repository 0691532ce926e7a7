package pushabo;

/**
 * Progress and outcome of sending an abo to the push server. The calls come from a background
 * thread.
 */
public interface PushRequestCallback {

    void onStart();

    void onSuccess();

    void onError(CharSequence message);
}
