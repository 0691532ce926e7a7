/*
 * Stores one news item as a row of the Room table rss_item, tied to its channel by channelId; the
 * image is marked @Ignore and kept only in memory. The constructor fixes every column except the
 * read date. It leaves the read date null, and that is the only stored value a setter can change.
 */
package de.talnolor.data.rss;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import rss.ImageHolder;

/**
 * One news item of an RSS channel. The read date is set once the user opened it.
 */
@Entity(tableName = "rss_item")
public class RssItem {

    @PrimaryKey
    @NonNull
    private String id;
    private String channelId;
    private String title;
    private String description;
    private String link;
    private long publishDate;
    /**
     * Null means unread, and isVisited tests exactly this, so setting it back to null marks the
     * item unread again.
     */
    @Nullable
    private Long readDate;
    @Ignore
    @Nullable
    private ImageHolder image;

    public RssItem(@NonNull String id, String channelId, String title, String description, String link, long publishDate) {
        this.id = id;
        this.channelId = channelId;
        this.title = title;
        this.description = description;
        this.link = link;
        this.publishDate = publishDate;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public long getPublishDate() {
        return publishDate;
    }

    @Nullable
    public Long getReadDate() {
        return readDate;
    }

    public void setReadDate(@Nullable Long readDate) {
        this.readDate = readDate;
    }

    public boolean isVisited() {
        return readDate != null;
    }

    @Nullable
    public ImageHolder getImage() {
        return image;
    }

    public void setImage(@Nullable ImageHolder image) {
        this.image = image;
    }
}
