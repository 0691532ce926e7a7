/*
 * Turns a UTF-8 JSON response into RssChannel entries in a caller-owned list. parseChannels clears
 * the list first and then appends one channel per entry of the "channels" array.
 */
package rss;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.EncryptionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RssChannelParser {

    public final List<RssChannel> channels;

    public boolean updated = false;

    public RssChannelParser(List<RssChannel> channels) {
        this.channels = channels;
    }

    public void parseChannels(byte[] data) throws JSONException {
        String response = ByteArrayTools.getUTF8String(data);
        // A top-level value that is not a JSON object fails this cast with ClassCastException
        // before the list is touched.
        JSONObject obj = (JSONObject) new JSONTokener(response).nextValue();
        channels.clear();
        updated = false;
        JSONArray channelArray = obj.getJSONArray("channels");
        // An entry without "url" or "title" throws JSONException from getString. Channels added
        // before it stay in the list.
        for (int i = 0; i < channelArray.length(); i++) {
            RssChannel channel = new RssChannel("", "", "");
            JSONObject objChannel = channelArray.getJSONObject(i);
            String url = objChannel.getString("url");
            channel.setUrl(url);
            String name = objChannel.getString("title");
            channel.setName(name);
            boolean subscribable = objChannel.optBoolean("isSubscribable", false);
            channel.setSubscribable(subscribable);
            // Without an "id", the MD5 of the URL is used, so two entries with the same URL get
            // the same id. The MD5 is computed even when an id is present.
            String id = objChannel.optString("id", EncryptionUtils.md5(url));
            channel.setId(id);
            boolean automaticDisplay = objChannel.optBoolean("isAutoDisplay", false);
            channel.setAutomaticDisplay(automaticDisplay);
            // Every parsed channel ends up with an icon holder. Its customImageUrl is null when
            // the entry has none.
            if (channel.getIcon() == null) {
                channel.setIcon(new ImageHolder(null, null, null, 7));
            }
            channel.getIcon().customImageUrl = objChannel.optString("customImageUrl", null);
            boolean autoSubscribed = objChannel.optBoolean("isAutoSubscribed", false);
            channel.setAutoSubscribed(autoSubscribed);
            channels.add(channel);
        }
    }

}
