package de.rendavia.mticket;

import android.app.Activity;
import android.widget.LinearLayout;

import de.rendavia.mticket.model.Message;

/**
 * Shows a launch message through the MessageDialogController, as a dialog or inside the
 * fullscreen layout, and passes the clicks on its buttons to the screen.
 */
public class LaunchDialogs implements MessageDialogListener {

    private final MessageDialogController controller = new MessageDialogController();
    private LaunchMessageListener listener;

    public void attach(LaunchMessageListener listener) {
        this.listener = listener;
        controller.setListener(this);
    }

    public void show(Activity activity, Message message) {
        controller.showDialog(activity, message);
    }

    public void showFullscreen(Activity activity, Message message, LinearLayout layout) {
        controller.populateViewGroup(activity, message, layout);
    }

    @Override
    public void notifyMessageInlineDialogCancelClick() {
    }

    @Override
    public void notifyMessageFullscreenDialogCancelClick() {
        listener.dismissFullscreenDialog();
    }

    @Override
    public void notifyMessageOpenWebLinkClicked(String link) {
        listener.openLinkInBrowser(link);
    }

    @Override
    public void notifyMessageOpenStoreLinkClicked(String link) {
        listener.openLinkInBrowser(link);
    }
}
