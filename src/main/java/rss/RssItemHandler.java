/*
 * Collects the items of one RSS feed as the XML parser reports its elements. An item start opens a
 * text table, and each element that ends inside the item stores its content under its name. The
 * item end turns the table into an RssItem for the handler's channel. Outside items, the first
 * title element to end becomes the feed title.
 */
package rss;

import androidx.annotation.Nullable;

import de.talnolor.data.rss.RssItem;
import de.talnolor.utils.EncryptionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import parser.RssHandler;

/**
 * Reads the items of an RSS feed for one channel, and the feed's own title.
 */
public class RssItemHandler implements RssHandler {
    public final String channelId;
    public final List<RssItem> items = new ArrayList<>();
    @Nullable
    public String title;
    /** The texts of the item being read, null outside an item. */
    @Nullable
    private Hashtable<String, String> item;

    public RssItemHandler(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void reset() {
        // Empties everything, so the same handler can read again from the start.
        items.clear();
        title = null;
        item = null;
    }

    @Override
    public boolean onElement(String name, Hashtable<String, String> attrs, boolean endOfTag, String content) {
        if (name.equals("item")) {
            if (!endOfTag) {
                item = new Hashtable<>();
            } else if (item != null) {
                addItem(item);
                item = null;
            }
        } else if (endOfTag && item != null) {
            // A later element with the same name inside one item overwrites the earlier text.
            item.put(name, content);
        } else if (endOfTag && title == null && name.equals("title")) {
            title = content;
        }
        return false;
    }

    private void addItem(Hashtable<String, String> texts) {
        String link = texts.get("link");
        String itemTitle = texts.get("title");
        // Without a guid the item is known by its link and title.
        String id = texts.get("guid");
        if (id == null || id.isEmpty()) {
            // String concatenation turns a missing link or title into "null", so such items still
            // get an id from what they do have.
            id = EncryptionUtils.md5(link + "\n" + itemTitle);
        }
        long date = 0;
        if (texts.get("pubDate") != null) {
            try {
                // Expects RFC 822 dates with English day and month names; a date that does not
                // parse leaves 0, as does a missing one.
                date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(texts.get("pubDate")).getTime();
            } catch (ParseException ignored) {
            }
        }
        items.add(new RssItem(id, channelId, itemTitle, texts.get("description"), link, date));
    }

    @Override
    public void onEnd() {
    }
}
