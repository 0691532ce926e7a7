/*
 * Settings action that records the button press and then opens the configured privacy statement
 * address in a web screen.
 */
package privacy;

import app.screens.SettingsFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;

import screens.WebScreen;

/**
 * Settings entry: opens the privacy statement (key PRIVACY_URL).
 */
public class PrivacyStatementAction implements Runnable {

    public final SettingsFragment fragment;

    public PrivacyStatementAction(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The press is tracked under "privacy" before the web screen is pushed.
        fragment.trackButtonPressed("privacy");
        // Read from the main configuration each time the action runs.
        String url = MainConfig.instance.getString("PRIVACY_URL", "");
        ((ScreenNavigation) fragment.getViewSwitcher()).push(WebScreen.newInstance(url, null), 7);
    }
}
