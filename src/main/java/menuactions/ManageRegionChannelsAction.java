/*
 * Runs from the push centre's menu: each run creates a new PushChannelsFragment and hands it to
 * the screen's navigation.
 */
package menuactions;

import app.push.subscriptions.PushCenterScreen;
import app.push.subscriptions.PushChannelsFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Menu action of the push centre that opens the channel settings.
 */
public final class ManageRegionChannelsAction implements Runnable {
    public final PushCenterScreen screen;

    public ManageRegionChannelsAction(PushCenterScreen screen) {
        this.screen = screen;
    }

    /**
     * The view switcher is cast to ScreenNavigation, so a switcher of any other type throws
     * ClassCastException.
     */
    @Override
    public void run() {
        ((ScreenNavigation) screen.getViewSwitcher()).showScreen(new PushChannelsFragment(), 7);
    }
}
