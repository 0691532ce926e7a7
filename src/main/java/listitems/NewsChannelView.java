package listitems;

import android.content.Context;

import products.ProductViewItem;

import rss.RssChannelWithItems;

/**
 * The list entry of a news channel in the subscription list; its data is the channel with its
 * items.
 */
public class NewsChannelView extends ProductViewItem {

    public final RssChannelWithItems channel;

    public NewsChannelView(Context context, RssChannelWithItems channel) {
        super(context, channel);
        this.channel = channel;
    }
}
