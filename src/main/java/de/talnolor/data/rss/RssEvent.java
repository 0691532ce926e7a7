package de.talnolor.data.rss;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An event of an RSS channel, related to the channel by its id.
 */
@Entity(tableName = "rss_event")
public class RssEvent {
    @PrimaryKey
    @NonNull
    public String id;
    public String channelId;

    public RssEvent(@NonNull String id, String channelId) {
        this.id = id;
        this.channelId = channelId;
    }
}
