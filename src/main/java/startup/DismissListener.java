package startup;

import android.content.DialogInterface;

import app.whatsnew.WhatsNewDialog;

/**
 * Tells the "what's new" dialog that the user closed it.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final WhatsNewDialog whatsNewDialog;

    public DismissListener(WhatsNewDialog whatsNewDialog) {
        this.whatsNewDialog = whatsNewDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        whatsNewDialog.onDismissed();
    }
}
