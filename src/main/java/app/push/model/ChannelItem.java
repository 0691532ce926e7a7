/*
 * Holds one push channel for the channel list; only flags can change, and isSubscribed reads its
 * FLAG_SUBSCRIBED bit, which ChannelAdapter sets or clears when a box is toggled.
 */
package app.push.model;

import de.talnolor.data.Channel;

/**
 * A row of the channel list.
 */
public class ChannelItem {
    public final String name;
    public final String type;
    public int flags;
    public final String category;
    public final String id;

    public ChannelItem(String name, String type, int flags, String category, String id) {
        this.name = name;
        this.type = type;
        this.flags = flags;
        this.category = category;
        this.id = id;
    }

    public boolean isSubscribed() {
        return (flags & Channel.FLAG_SUBSCRIBED) != 0;
    }
}
