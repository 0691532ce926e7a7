package de.rendavia.mticket;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.OnPrefsChangedListener;

import java.lang.ref.WeakReference;

/**
 * Rebuilds the shop screen when the active backend or the language setting changes.
 */
public class PrefsListener implements OnPrefsChangedListener {

    private final WeakReference<TickeosActivity> activityRef;

    public PrefsListener(TickeosActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPrefsChanged(MobileShopPrefKey key) {
        if (key != MobileShopPrefKey.ACTIVE_BACKEND && key != MobileShopPrefKey.CUSTOMER_LANGUAGE) {
            return;
        }
        final TickeosActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.restartActivity();
                }
            });
        }
    }
}
