package push;

/**
 * Progress and outcome of a request to the push server.
 */
public interface PushRegistrationCallback {

    void onStart();

    void onSuccess();

    void onError(CharSequence errorMessage);
}
