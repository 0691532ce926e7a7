/*
 * Turns a subscription into JSON with user id, paused flag and a properties object, and builds one
 * back from such JSON.
 */
package app.subscription;

import de.talnolor.data.PushSubscription;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push subscription as the push server sends it, with its named settings (for example the
 * "name" of the user's own channel).
 */
public class SubscriptionData extends PushSubscription {
    public final Map<String, String> properties = new HashMap<>();

    public SubscriptionData(String userId) {
        this.userId = userId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("paused", paused);
        // Each map entry becomes a string member of the object.
        json.put("properties", new JSONObject(properties));
        return json;
    }

    public static SubscriptionData fromJson(JSONObject json) {
        // A missing userId gives null.
        SubscriptionData data = new SubscriptionData(json.optString("userId", null));
        data.paused = json.optBoolean("paused");
        JSONObject properties = json.optJSONObject("properties");
        if (properties != null) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is read as a string, so a number comes back as its text; without a
                // properties object the map stays empty, and a missing paused flag reads as false.
                data.properties.put(key, properties.optString(key));
            }
        }
        return data;
    }
}
