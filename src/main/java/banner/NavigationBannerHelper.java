package banner;

import android.app.Activity;

import de.talnolor.common.R;
import de.talnolor.utils.ViewUtils;

import guidance.ConnectionPersister;

/**
 * The banner of the main activity that tells a navigation is running.
 */
public final class NavigationBannerHelper {

    private NavigationBannerHelper() {
    }

    /**
     * Shows the banner when the screen allows it and a navigation is running (its route is kept
     * by {@link ConnectionPersister}); hides it otherwise.
     */
    public static void updateBanner(Activity activity, boolean supported) {
        boolean navigating = new ConnectionPersister(activity).store.contains(ConnectionPersister.KEY_CONNECTION);
        ViewUtils.setVisible(activity.findViewById(R.id.navigation_banner), supported && navigating);
    }
}
