package de.rendavia.mticket.backendswitch;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

/**
 * Remembers which backend is active. When another backend than the stored one becomes active, its
 * id is stored and the ticket and product syncs start over, since the data of the old backend does
 * not belong to the new one.
 */
public final class BackendSwitcher {

    private static final BackendSwitcher INSTANCE = new BackendSwitcher();

    private BackendSwitcher() {
    }

    public static BackendSwitcher getInstance() {
        return INSTANCE;
    }

    public void update(Context context) {
        String activeId = BackendRegistry.getActiveBackend().getIdentifier();
        String storedId = MobileShopPrefs.getString(context, MobileShopPrefKey.ACTIVE_BACKEND, null);
        if (!activeId.equals(storedId)) {
            MobileShopPrefs.saveString(context, MobileShopPrefKey.ACTIVE_BACKEND, activeId);
            if (storedId != null) {
                ServerClock.resetTicketSync(context);
                ServerClock.resetManifestSync(context);
            }
        }
    }
}
