/*
 * Stores a news channel as a row of the Room table rss_channel, keyed by id; the icon is marked
 * @Ignore and lives only in memory. setPushId keeps the push id non-null. merge carries the user's
 * subscription flag, and any push id, over from a stored copy into a freshly loaded channel.
 * equals and hashCode use only id, name, url and push id.
 */
package de.talnolor.data.rss;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Objects;

import rss.ImageHolder;

/**
 * A news (RSS) channel. A channel with a push id can send news alarms.
 */
@Entity(tableName = "rss_channel")
public class RssChannel {
    @PrimaryKey
    @NonNull
    private String id;
    private String name;
    private String url;
    /**
     * Starts empty rather than null because merge calls isEmpty and equals calls equals on it.
     */
    private String pushId = "";
    private boolean subscribable;
    private boolean automaticDisplay;
    private boolean autoSubscribed;
    @Ignore
    @Nullable
    private ImageHolder icon;

    public RssChannel(@NonNull String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The id of the channel at the push server; empty if the channel sends no news alarms. */
    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        // A null becomes the empty string, which stands for a channel that sends no news alarms.
        this.pushId = pushId != null ? pushId : "";
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
    }

    public boolean isAutomaticDisplay() {
        return automaticDisplay;
    }

    public void setAutomaticDisplay(boolean automaticDisplay) {
        this.automaticDisplay = automaticDisplay;
    }

    public boolean isAutoSubscribed() {
        return autoSubscribed;
    }

    public void setAutoSubscribed(boolean autoSubscribed) {
        this.autoSubscribed = autoSubscribed;
    }

    @Nullable
    public ImageHolder getIcon() {
        return icon;
    }

    public void setIcon(@Nullable ImageHolder icon) {
        this.icon = icon;
    }

    /**
     * Takes the user's choices (subscription, push id) from the stored channel.
     */
    public void merge(RssChannel other) {
        if (other == null) {
            return;
        }
        // The subscription always comes from the other channel, but the push id only when this one
        // has none. If this one is empty and the other holds "abc", "abc" is taken; a non-empty
        // own id wins.
        autoSubscribed = other.autoSubscribed;
        if (pushId.isEmpty()) {
            pushId = other.pushId;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RssChannel)) {
            return false;
        }
        RssChannel that = (RssChannel) o;
        // The flags and the icon are left out, so two channels that differ only in subscription
        // compare equal. hashCode below hashes the same four fields so the two stay consistent.
        return id.equals(that.id) && Objects.equals(name, that.name) && Objects.equals(url, that.url)
                && pushId.equals(that.pushId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, url, pushId);
    }
}
