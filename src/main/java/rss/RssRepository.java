/*
 * Keeps one shared instance that screens reach through getInstance. update fetches on a background
 * thread and writes through the DAO. publish then reads the stored tables back into the channel
 * list and into every per-channel live data that getChannel has handed out; markRead and each
 * first getChannel for an id also end in publish. The updating flag, guarded by the instance's
 * lock, lets only one update run at a time, and channelData has its own lock.
 */
package rss;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.app.MainConfig;
import de.talnolor.data.AppDatabase;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.ConcurrencyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import parser.XmlParser;
import network.ConnectionFactory;

/**
 * The news: reads the channel list from the address {@code RSS_CHANNELS_URL} (JSON, or XML
 * newschannel elements), then each channel's RSS feed, keeps the read dates of the items already
 * stored, and stores the result. Its live data tell the screens the update state, the channels
 * with their unread counts and each channel with its items.
 */
public final class RssRepository {
    public static final String CONFIG_CHANNELS_URL = "RSS_CHANNELS_URL";
    /**
     * Used for both the connect and the read timeout of each fetch, 30 seconds each.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private static RssRepository instance;

    public final Context context;
    public final RssDaoImpl dao;
    /**
     * Starts idle; update posts Started and later the state that runUpdate returns.
     */
    public final MutableLiveData<RssUpdateState> updateState = new MutableLiveData<>(RssUpdateState.Idle.INSTANCE);
    /**
     * Has no value until the first publish.
     */
    public final MutableLiveData<List<RssChannelWithUnreadCount>> channels = new MutableLiveData<>();
    private final Map<String, MutableLiveData<RssChannelWithItems>> channelData = new HashMap<>();
    /**
     * Read and written only while holding the instance's lock.
     */
    private boolean updating;

    private RssRepository(Context context, RssDaoImpl dao) {
        this.context = context;
        this.dao = dao;
    }

    public static synchronized RssRepository getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the shared instance does not hold on to the
            // calling screen.
            instance = new RssRepository(context.getApplicationContext(), (RssDaoImpl) AppDatabase.getInstance(context).rssDao());
        }
        return instance;
    }

    /**
     * Starts an update in the background unless one is running.
     */
    public void update() {
        synchronized (this) {
            // Tests and sets the flag in one locked block, so two callers cannot both start a run.
            if (updating) {
                return;
            }
            updating = true;
        }
        updateState.postValue(RssUpdateState.Started.INSTANCE);
        ConcurrencyUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                RssUpdateState result = runUpdate();
                // publish runs before the flag clears and before the result is posted, so the
                // stored lists are posted ahead of the final state. It also runs after a failure,
                // posting what is stored again.
                publish();
                synchronized (RssRepository.this) {
                    updating = false;
                }
                updateState.postValue(result);
            }
        });
    }

    /**
     * The stored channel with its items, kept up to date; its value is null while the channel is
     * not stored.
     */
    public LiveData<RssChannelWithItems> getChannel(String channelId) {
        MutableLiveData<RssChannelWithItems> data;
        synchronized (channelData) {
            data = channelData.get(channelId);
            if (data != null) {
                return data;
            }
            data = new MutableLiveData<>();
            channelData.put(channelId, data);
        }
        // Only a newly created live data triggers a publish, so that it receives a value; later
        // calls return the same object without reading the database.
        ConcurrencyUtils.runOnBackgroundThread(this::publish);
        return data;
    }

    /**
     * Marks the item read now.
     */
    public void markRead(final String itemId) {
        ConcurrencyUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                dao.setReadDate(itemId, System.currentTimeMillis());
                publish();
            }
        });
    }

    private RssUpdateState runUpdate() {
        List<RssChannel> list = new ArrayList<>();
        try {
            // The channel list is either XML or JSON: a body whose trimmed text starts with "<"
            // goes to the XML handler, anything else to the JSON parser.
            byte[] data = fetch(MainConfig.instance.getString(CONFIG_CHANNELS_URL, ""));
            if (new String(data, StandardCharsets.UTF_8).trim().startsWith("<")) {
                RssChannelHandler handler = new RssChannelHandler(list);
                XmlParser.parse(data, handler);
                if (handler.hasError) {
                    return new RssUpdateState.Failed(context.getString(de.talnolor.common.R.string.haf_error_rss_load_failed), null, true);
                }
            } else {
                new RssChannelParser(list).parseChannels(data);
            }
        } catch (IOException | JSONException | ClassCastException e) {
            // Every failure here returns before the database is touched, so the stored news stay
            // as they were.
            return new RssUpdateState.Failed(e.getMessage() != null ? e.getMessage()
                    : context.getString(de.talnolor.common.R.string.haf_error_rss_load_failed), null, true);
        }

        // The stored channels by id, so each loaded channel can be merged with its stored version.
        Map<String, RssChannelWithItems> stored = new HashMap<>();
        for (RssChannelWithItems channel : dao.getChannelsWithItems()) {
            stored.put(channel.channel.getId(), channel);
        }
        List<RssChannelWithItems> loaded = new ArrayList<>();
        List<RssChannelWithItems> kept = new ArrayList<>();
        for (RssChannel channel : list) {
            RssChannelWithItems old = stored.get(channel.getId());
            try {
                RssItemHandler handler = new RssItemHandler(channel.getId());
                XmlParser.parse(fetch(channel.getUrl()), handler);
                // A channel without a name takes the feed's own title.
                if ((channel.getName() == null || channel.getName().isEmpty()) && handler.title != null) {
                    channel.setName(handler.title);
                }
                RssChannelWithItems channelWithItems = new RssChannelWithItems(channel, handler.items);
                if (old != null) {
                    channelWithItems.mergeFrom(old);
                }
                // loaded holds only the channels whose feed was read; kept holds every listed
                // channel and is what gets stored.
                loaded.add(channelWithItems);
                kept.add(channelWithItems);
            } catch (IOException e) {
                // A feed that fails keeps its stored items and is missing from the result.
                kept.add(old != null ? old : new RssChannelWithItems(channel, new ArrayList<RssItem>()));
            }
        }
        // Channels no longer in the list are not in kept, so replaceAll drops them together with
        // their items.
        dao.replaceAll(kept);
        return new RssUpdateState.Finished(loaded);
    }

    /**
     * Posts the stored channels to the live data.
     */
    private void publish() {
        // The unread counts are posted before the per-channel lists are read.
        channels.postValue(dao.getChannelsWithUnreadCount());
        List<RssChannelWithItems> all = dao.getChannelsWithItems();
        synchronized (channelData) {
            for (Map.Entry<String, MutableLiveData<RssChannelWithItems>> entry : channelData.entrySet()) {
                RssChannelWithItems value = null;
                for (RssChannelWithItems channel : all) {
                    // The loop does not stop at a match, so if an id came twice the last channel
                    // would win; with no match, null is posted.
                    if (channel.channel.getId().equals(entry.getKey())) {
                        value = channel;
                    }
                }
                entry.getValue().postValue(value);
            }
        }
    }

    /**
     * The body of the answer; an error status throws with the server's message.
     */
    private byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) ConnectionFactory.openConnection(context, url);
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int status = connection.getResponseCode();
            // For a status of 400 or above, a non-empty error body becomes the exception message;
            // otherwise the message is a text such as "HTTP 404".
            if (status >= 400) {
                byte[] error = read(connection.getErrorStream());
                throw new IOException(error.length > 0 ? new String(error, StandardCharsets.UTF_8) : "HTTP " + status);
            }
            return read(connection.getInputStream());
        } finally {
            // Runs on success and on every throw.
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        // getErrorStream gives null when there is no error body, and that reads as an empty array.
        if (in == null) {
            return new byte[0];
        }
        // try-with-resources closes the stream once it has been read.
        try (InputStream stream = in) {
            return ByteArrayTools.readAll(stream);
        }
    }
}
