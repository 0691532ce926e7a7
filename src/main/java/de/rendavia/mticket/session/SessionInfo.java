package de.rendavia.mticket.session;

import android.content.Context;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.util.UUID;

/**
 * Id of the current run of the app, sent to web views that ask for "session_id" and kept with the
 * messages the user dismissed.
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
     * Creates the id of this run of the app on first use and stores it, also where the message
     * history reads it ("dismissed in this session").
     */
    public void bind(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            MobileShopPrefs.saveString(context, MobileShopPrefKey.SESSION_ID, sessionId);
        }
        context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putString("SESSION_ID", sessionId).apply();
    }

    /**
     * @return the session id, or null before a context was bound
     */
    public String getSessionId() {
        return sessionId;
    }
}
