package de.talnolor.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's registration at the push server: whether all messages are paused, and its
 * settings.
 */
public abstract class PushSubscription {
    public String userId;
    public boolean paused;

    public String getUserId() {
        return userId;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public abstract JSONObject toJson() throws JSONException;
}
