package whatsnew;

import app.screens.SettingsFragment;
import app.whatsnew.WhatsNewDialog;

/**
 * Settings entry: shows what is new in this version.
 */
public class WhatsNewAction implements Runnable {

    public final SettingsFragment fragment;

    public WhatsNewAction(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.trackButtonPressed("whatsnew");
        new WhatsNewDialog(fragment.requireActivity()).dialog.show();
    }
}
