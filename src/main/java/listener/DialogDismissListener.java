package listener;

import android.content.DialogInterface;

import app.push.client.PushClient;

/**
 * Closing the progress dialog of a push request cancels the request.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final PushClient client;

    public DialogDismissListener(PushClient client) {
        this.client = client;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        client.cancel();
    }
}
