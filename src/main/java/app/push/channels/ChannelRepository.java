package app.push.channels;

import android.content.Context;

import app.activity.RequestException;
import app.push.client.PushClient;

import de.talnolor.data.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import storage.CacheStore;
import storage.Preferences;

/**
 * The push channels known on the device, last loaded from the push server.
 */
public final class ChannelRepository {
    private static final String KEY_CHANNELS = "channels";

    private static List<Channel> channels;

    private ChannelRepository() {
    }

    private static Preferences store() {
        return CacheStore.getStore("pushchannels");
    }

    private static synchronized List<Channel> load() {
        if (channels == null) {
            channels = new ArrayList<>();
            Preferences store = store();
            if (store.contains(KEY_CHANNELS)) {
                try {
                    JSONArray array = new JSONArray(store.get(KEY_CHANNELS));
                    for (int i = 0; i < array.length(); i++) {
                        channels.add(Channel.fromJson(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    channels.clear();
                }
            }
        }
        return channels;
    }

    private static synchronized void save() {
        JSONArray array = new JSONArray();
        try {
            for (Channel channel : load()) {
                array.put(channel.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        store().put(KEY_CHANNELS, array.toString());
    }

    public static synchronized List<Channel> getChannels(Context context) {
        return new ArrayList<>(load());
    }

    /**
     * The channel with the id. For an id without a stored channel, such as the user's own channel
     * before it got a name, a new unnamed channel.
     */
    public static synchronized Channel getChannelById(String id) {
        if (id == null) {
            return null;
        }
        for (Channel channel : load()) {
            if (id.equals(channel.getId())) {
                return channel;
            }
        }
        return new Channel(id, "", null, 0, null);
    }

    public static synchronized void setSubscribed(String id, boolean subscribed) {
        for (Channel channel : load()) {
            if (channel.getId() != null && channel.getId().equals(id)) {
                channel.setFlags(subscribed ? channel.getFlags() | Channel.FLAG_SUBSCRIBED
                        : channel.getFlags() & ~Channel.FLAG_SUBSCRIBED);
            }
        }
        save();
    }

    /**
     * Loads the channels from the push server, keeping the user's subscriptions.
     */
    public static void refresh(PushClient client) throws RequestException {
        JSONArray array = client.getChannels();
        List<Channel> loaded = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                loaded.add(Channel.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new RequestException(e.getMessage());
        }
        synchronized (ChannelRepository.class) {
            for (Channel channel : loaded) {
                for (Channel old : load()) {
                    if (old.isSubscribed() && old.getId() != null && old.getId().equals(channel.getId())) {
                        channel.setFlags(channel.getFlags() | Channel.FLAG_SUBSCRIBED);
                    }
                }
            }
            channels = loaded;
            save();
        }
    }
}
