/*
 * Receives the outcome of a location request and records failure in an AtomicBoolean shared with
 * the task that started it. An error shows a long toast and sets the flag, a cancel only sets the
 * flag, and completion leaves it unchanged, so the flag is true only after an error or a cancel.
 */
package app.actions2;

import android.content.Context;
import android.widget.Toast;

import de.talnolor.android.AlertDialogFragment;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.UiUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import results.ResultsView;

public class ServiceCallbackHandler implements ResultsView {

    public final AlertDialogFragment app;
    public final AtomicBoolean cancelled;

    public ServiceCallbackHandler(AlertDialogFragment app, AtomicBoolean cancelled) {
        this.app = app;
        this.cancelled = cancelled;
    }

    @Override
    public void onComplete() {
        // Do nothing
    }

    @Override
    public void onError(RequestError error) {
        Context context = this.app.context;

        // The toast shows the error formatted for the user, and the flag is set after it so the
        // caller returns null for a failed lookup.
        UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, error), Toast.LENGTH_LONG);
        this.cancelled.set(true);
    }

    @Override
    public void onCancel() {
        this.cancelled.set(true);
    }
}
