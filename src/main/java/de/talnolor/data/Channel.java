/*
 * Holds one push channel's id, display name, type, category and a flags bitmask, and converts it
 * to and from a JSON object. toJson and fromJson use the same keys, and fromJson supplies defaults
 * for any key that is missing.
 */
package de.talnolor.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push channel: a stream of messages the user can subscribe to. The user's own channel has the
 * user id as its id.
 */
public class Channel {
    /** Flag bit: the user subscribed to this channel. */
    public static final int FLAG_SUBSCRIBED = 1;

    private final String id;
    private String name;
    private final String type;
    /**
     * Bitmask; this class reads only FLAG_SUBSCRIBED (bit 0). For example, flags 3 has the bit set
     * and flags 2 does not.
     */
    private int flags;
    private final String category;

    public Channel(String id, String name, String type, int flags, String category) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.flags = flags;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getCategory() {
        return category;
    }

    public boolean isSubscribed() {
        return (flags & FLAG_SUBSCRIBED) != 0;
    }

    /**
     * JSONObject.put with a null value leaves the key out, so a channel without a category is
     * written without a category key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("type", type);
        json.put("flags", flags);
        json.put("category", category);
        return json;
    }

    public static Channel fromJson(JSONObject json) {
        // Missing keys give a null id, type and category, an empty name and flags 0, which means
        // not subscribed. So a channel written with a null name comes back with the name "".
        return new Channel(json.optString("id", null), json.optString("name", ""), json.optString("type", null),
                json.optInt("flags"), json.optString("category", null));
    }
}
