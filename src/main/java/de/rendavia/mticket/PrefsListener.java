package de.rendavia.mticket;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.OnPrefsChangedListener;

/**
 * Rebuilds the shop screen when the active backend or the language setting changes.
 * It holds the shop activity it was built with: the rebuild must not depend on when a destroyed
 * instance is collected.
 */
public class PrefsListener implements OnPrefsChangedListener {

    private final TickeosActivity activity;

    public PrefsListener(TickeosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrefsChanged(MobileShopPrefKey key) {
        if (key != MobileShopPrefKey.ACTIVE_BACKEND && key != MobileShopPrefKey.CUSTOMER_LANGUAGE) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.restartActivity();
                }
            });
        }
    }
}
