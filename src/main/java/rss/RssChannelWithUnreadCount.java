/*
 * Pairs a channel with a count of its unread items, compared by both values.
 */
package rss;

import androidx.room.Embedded;

import de.talnolor.data.rss.RssChannel;

public final class RssChannelWithUnreadCount {
    @Embedded
    public final RssChannel channel;
    /**
     * Mutable, yet part of equals and hashCode, so changing it alters the hash of an instance
     * already stored in a hashed collection.
     */
    public int unreadItemsCount;

    public RssChannelWithUnreadCount(
            RssChannel channel,
            int unreadItemsCount
    ) {
        this.channel = channel;
        this.unreadItemsCount = unreadItemsCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RssChannelWithUnreadCount that)) return false;

        if (unreadItemsCount != that.unreadItemsCount) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(channel, that.channel);
    }

    @Override
    public int hashCode() {
        int result = channel != null ? channel.hashCode() : 0;
        result = 31 * result + unreadItemsCount;
        return result;
    }

    @Override
    public String toString() {
        return "RssChannelWithUnreadCount(" +
                "channel=" + channel +
                ", unreadItemsCount=" + unreadItemsCount +
                ')';
    }
}
