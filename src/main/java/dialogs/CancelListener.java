package dialogs;

import android.content.DialogInterface;

import pushsubscription.PushSubscriber;

/**
 * Cancelling the progress dialog of a push subscription cancels the subscription request.
 */
public class CancelListener implements DialogInterface.OnCancelListener {

    public final PushSubscriber subscriber;
    public final int requestCode;

    public CancelListener(PushSubscriber subscriber, int requestCode) {
        this.subscriber = subscriber;
        this.requestCode = requestCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        subscriber.cancel();
    }
}
