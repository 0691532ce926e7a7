/*
 * Pairs a stored channel-with-items record with its events for Room, using value equality over
 * both parts.
 */
package rss;

import androidx.room.Embedded;
import androidx.room.Relation;

import de.talnolor.data.rss.RssEvent;

import java.util.List;

/**
 * Room relation of a {@link RssChannelWithItems} and its events.
 */
public final class RssChannelWithEvents {
    @Embedded
    public final RssChannelWithItems channel;

    /**
     * Loads the events whose channelId equals the embedded channel's id column.
     */
    @Relation(parentColumn = "id", entityColumn = "channelId")
    public final List<RssEvent> events;

    public RssChannelWithEvents(
            RssChannelWithItems channel,
            List<RssEvent> events
    ) {
        this.channel = channel;
        this.events = events;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RssChannelWithEvents that)) return false;
        // Both fields are compared null-safely, matching hashCode, which treats a null field as 0.
        return kotlin.jvm.internal.Intrinsics.areEqual(channel, that.channel) && kotlin.jvm.internal.Intrinsics.areEqual(events, that.events);
    }

    @Override
    public int hashCode() {
        int result = channel != null ? channel.hashCode() : 0;
        result = 31 * result + (events != null ? events.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The embedded field is printed under the label "channelWithItems".
        return "RssChannelWithEvents(" +
                "channelWithItems=" + channel +
                ", events=" + events +
                ')';
    }
}
