/*
 * On click, takes the push abo held by the screen's view model and starts a delete request for its
 * id through a PushAboRegistrar. The registrar's start, success and error callbacks are forwarded
 * to a ProgressCallbacks built around a new ProgressDialog.
 */
package basescreen;

import android.app.ProgressDialog;
import android.view.View;

import app.push.abo.AboRequestListener;
import app.push.abo.PushAboRegistrar;
import app.push.client.PushClient;
import app.push.subscriptions.ProgressCallbacks;
import app.push.subscriptions.PushSubscribeScreen;

import de.talnolor.data.TrackedJourney;

/**
 * Deletes the abo of the subscribe screen at the push server, behind a progress dialog.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final PushSubscribeScreen screen;

    public DeleteClickListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        TrackedJourney abo = screen.viewModel.pushAbo.getValue();
        // Without an abo, or one without an id, there is nothing to name on the server, so the
        // click is ignored.
        if (abo == null || abo.getId() == null) {
            return;
        }
        // Final so the anonymous listener below can reach it. Each click creates a new dialog and
        // a new registrar.
        final ProgressCallbacks callbacks = new ProgressCallbacks(screen, new ProgressDialog(screen.requireContext()));
        PushAboRegistrar registrar = new PushAboRegistrar(screen.requireContext(), new PushClient(screen.requireContext()));
        // The operation is chosen before execute so that this request is a delete.
        registrar.operation = PushAboRegistrar.Operation.DELETE;
        registrar.execute(abo.getId(), new AboRequestListener() {
            @Override
            public void onStart() {
                callbacks.onStart();
            }

            @Override
            public void onSuccess() {
                callbacks.onSuccess();
            }

            @Override
            public void onError(CharSequence errorMessage) {
                callbacks.onError(errorMessage);
            }
        });
    }
}
