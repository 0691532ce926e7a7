package de.rendavia.mticket.session;

import android.content.Context;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.util.UUID;

/**
 * Id of the current app session, sent to web views that ask for "session_id". A new id is made
 * when a context is bound and none is stored yet.
 */
public final class SessionInfo {

    private static final SessionInfo INSTANCE = new SessionInfo();

    private String sessionId;

    private SessionInfo() {
    }

    public static SessionInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the stored session id, or creates and stores one.
     */
    public void bind(Context context) {
        String stored = MobileShopPrefs.getString(context, MobileShopPrefKey.SESSION_ID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            MobileShopPrefs.saveString(context, MobileShopPrefKey.SESSION_ID, stored);
        }
        sessionId = stored;
    }

    /**
     * @return the session id, or null before a context was bound
     */
    public String getSessionId() {
        return sessionId;
    }
}
