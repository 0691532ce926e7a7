package parser;

/**
 * Receives the answer of a confirmation dialog: whether it was confirmed, with the code the
 * dialog was opened with.
 */
public interface HandlerCallback {
    void onDialogResult(boolean confirmed, int requestCode);
}
