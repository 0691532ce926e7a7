/*
 * Holds a channel and its items as a Room relation; countUnread counts items not yet visited, and
 * mergeFrom carries images and read dates over from another copy of the same channel by item id.
 */
package rss;

import androidx.room.Embedded;
import androidx.room.Relation;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;

import java.util.HashMap;
import java.util.List;

public final class RssChannelWithItems {
    @Embedded
    public final RssChannel channel;
    @Relation(
            parentColumn = "id",
            entityColumn = "channelId"
    )
    public List<RssItem> items;

    public RssChannelWithItems(
            RssChannel channel,
            List<RssItem> items
    ) {
        this.channel = channel;
        this.items = items;
    }

    public int countUnread() {
        int count = 0;
        for (RssItem item : items) {
            // The overflow check throws if the count wraps past Integer.MAX_VALUE to a negative
            // value.
            if (!item.isVisited())
                if (++count < 0) kotlin.collections.CollectionsKt.throwCountOverflow();
        }
        return count;
    }

    /**
     * Only items present in this list are updated. Items found only in other are dropped. If other
     * has duplicate ids, the later item's image and read date win.
     */
    public void mergeFrom(RssChannelWithItems other) {
        HashMap<String, ImageHolder> imagesByItemId = new HashMap<>();
        HashMap<String, Long> readDateByItemId = new HashMap<>();

        channel.merge(other.channel);

        for (RssItem oldItem : other.items) {
            imagesByItemId.put(oldItem.getId(), oldItem.getImage());
            readDateByItemId.put(oldItem.getId(), oldItem.getReadDate());
        }

        for (RssItem item : this.items) {
            ImageHolder otherImage = imagesByItemId.get(item.getId());
            if (otherImage != null) {
                ImageHolder currentImage = item.getImage();
                if (currentImage == null) {
                    currentImage = new ImageHolder(null, null, null, 7);
                    item.setImage(currentImage);
                }

                // A missing image on this item is first replaced by an empty holder so the other
                // image can be merged into it.
                currentImage.mergeFrom(otherImage);
            }

            Long readDate = readDateByItemId.get(item.getId());
            if (readDate != null) {
                Long currentReadDate = item.getReadDate();
                // The later read date is kept, with null counted as 0. Current null with other
                // 1500 gives 1500; current 2000 with other 1500 keeps 2000.
                if ((currentReadDate != null ? currentReadDate : 0L) < readDate) {
                    item.setReadDate(readDate);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RssChannelWithItems that)) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(channel, that.channel) &&
                kotlin.jvm.internal.Intrinsics.areEqual(items, that.items);
    }

    @Override
    public int hashCode() {
        int result = channel != null ? channel.hashCode() : 0;
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RssChannelWithItems(" +
                "channel=" + channel +
                ", items=" + items +
                ')';
    }
}
