/*
 * Builds RssChannel entries from parsed "newschannel" elements into a caller-owned list, recording
 * when a required attribute is missing; reset empties the list and clears the error flag before
 * reuse.
 */
package rss;

import de.talnolor.data.rss.RssChannel;

import java.util.Hashtable;
import java.util.List;

import parser.RssHandler;

public class RssChannelHandler implements RssHandler {
    /**
     * Owned by the caller and filled in place. Only reset clears it.
     */
    public final List<RssChannel> channels;
    /**
     * Set when id or link is missing. The incomplete channel is still added, and only reset clears
     * the flag.
     */
    public boolean hasError;

    public RssChannelHandler(List<RssChannel> channels) {
        this.channels = channels;
    }

    @Override
    public void reset() {
        channels.clear();
        hasError = false;
    }

    @Override
    public boolean onElement(String name, Hashtable<String, String> attrs, boolean endOfTag, String content) {
        if (name == null) return false;
        // Other element names are ignored. onElement returns false in every case.
        if (name.equals("newschannel")) {
            RssChannel channel = new RssChannel("", "", "");
            String value;
            if ((value = attrs.get("id")) != null) {
                channel.setId(value);
            } else {
                //mandatory
                hasError = true;
            }
            if ((value = attrs.get("display")) != null) {
                // Only the exact text "true" turns automatic display on. A missing attribute turns
                // it off.
                channel.setAutomaticDisplay(value.equals("true"));
            } else {
                channel.setAutomaticDisplay(false);
            }
            if ((value = attrs.get("link")) != null) {
                channel.setUrl(value);
            } else {
                //mandatory
                hasError = true;
            }
            if ((value = attrs.get("icon")) != null) {
                ImageHolder icon = new ImageHolder(null, null, null, 7);
                icon.customImageUrl = value;
                channel.setIcon(icon);
            }
            channels.add(channel);
        }
        return false;
    }

    @Override
    public void onEnd() {
    }
}
