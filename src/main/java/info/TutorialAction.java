package info;

import app.screens.SettingsFragment;

import tutorial.TutorialDialog;

/**
 * Settings entry: shows the tutorial.
 */
public class TutorialAction implements Runnable {

    public final SettingsFragment fragment;

    public TutorialAction(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.trackButtonPressed("tutorial");
        new TutorialDialog(fragment.requireContext()).show();
    }
}
