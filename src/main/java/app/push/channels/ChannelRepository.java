/*
 * Keeps a process-wide list of push channels, cached in memory and stored as a JSON array in the
 * "pushchannels" cache store. load fills the cache lazily from the store and save writes it back,
 * with access to the list guarded by the class lock. refresh replaces the list with the server's
 * answer. subscribe flips a channel's subscribed flag at once, asks the server on a background
 * thread, and flips the flag back if that request fails.
 */
package app.push.channels;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.RequestException;
import app.push.abo.PushAboRegistrar;
import app.push.client.PushClient;
import app.push.storage.PushSubscriptionStore;
import app.subscription.SubscriptionData;

import de.talnolor.data.Channel;
import de.talnolor.data.PushSubscription;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import registration.PushRequestSender;

import settings.PushAboStore;

import storage.CacheStore;
import storage.Preferences;

/**
 * The push channels known on the device, last loaded from the push server.
 */
public final class ChannelRepository {
    private static final String KEY_CHANNELS = "channels";
    /** The type of the channels that send news alarms. */
    public static final String TYPE_NEWS = "NEWS";

    /**
     * This is null until the first load. After that it is the single in-memory list that save
     * persists, and refresh swaps it out as a whole.
     */
    private static List<Channel> channels;

    private ChannelRepository() {
    }

    private static Preferences store() {
        return CacheStore.getStore("pushchannels");
    }

    /**
     * The stored JSON is parsed only once per process, and later calls return the cached list.
     */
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
                    // A malformed entry discards every channel parsed so far, so a corrupt store
                    // yields an empty list rather than a partial one.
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
            // A JSONException surfaces as an unchecked IllegalStateException, so no partial array
            // is written.
            throw new IllegalStateException(e);
        }
        store().put(KEY_CHANNELS, array.toString());
    }

    public static synchronized List<Channel> getChannels(Context context) {
        // Callers get a copy of the list, but its Channel objects are the cached ones, so changing
        // their flags changes the cache.
        return new ArrayList<>(load());
    }

    /**
     * The channel with the id. For an id without a stored channel, such as the user's own channel,
     * a new channel named as the stored subscription of that id says ("name").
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
        // Unknown ids fall back to the subscription store. The channel is built fresh on each call
        // and never cached, so setSubscribed cannot change it.
        PushSubscription subscription = PushSubscriptionStore.find(id);
        String name = subscription instanceof SubscriptionData ? ((SubscriptionData) subscription).properties.get("name") : null;
        // A subscription without a "name" property, or one that is not a SubscriptionData, gives
        // an empty name.
        return new Channel(id, name != null ? name : "", null, 0, null);
    }

    public static synchronized void setSubscribed(String id, boolean subscribed) {
        for (Channel channel : load()) {
            if (channel.getId() != null && channel.getId().equals(id)) {
                // Only the subscribed bit is set or cleared and other flag bits stay; every
                // channel with this id is changed.
                channel.setFlags(subscribed ? channel.getFlags() | Channel.FLAG_SUBSCRIBED
                        : channel.getFlags() & ~Channel.FLAG_SUBSCRIBED);
            }
        }
        save();
    }

    /**
     * Loads the channels, with the user's subscriptions, from the push server.
     */
    public static void refresh(PushClient client) throws RequestException {
        // The network call and the parsing run outside the class lock, and a parse error leaves
        // the old list untouched.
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
            channels = loaded;
            save();
        }
    }

    /**
     * Switches the alarm of a channel on or off, on the device and at the push server (on a
     * background thread): a news alarm for a news channel, a region abo for a region channel. If
     * the server refuses, the channel keeps its old state and the message is shown.
     */
    public static void subscribe(final Context context, final String id, final boolean subscribed) {
        // The local flag changes before the server answers, so the UI shows the new state at once.
        setSubscribed(id, subscribed);
        ConcurrencyUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                PushClient client = new PushClient(context);
                Channel channel = getChannelById(id);
                try {
                    // Any channel whose type is not NEWS, including one without a type, is handled
                    // as a region.
                    if (TYPE_NEWS.equals(channel.getType())) {
                        client.setNewsAlarm(PushRegistrationHandler.getInstance().register(context, client, null), id, subscribed);
                    } else if (subscribed) {
                        RegionPushAbo abo = new RegionPushAbo();
                        abo.setRegionId(id);
                        abo.setRegionName(channel.getName());
                        PushRequestSender.store(context, client, abo);
                    } else {
                        // Switching off deletes each stored region abo with this region id through
                        // PushAboRegistrar. Its default DELETE operation removes the abo at the
                        // server and locally.
                        for (TrackedJourney abo : PushAboStore.getInstance().getAbos()) {
                            if (abo instanceof RegionPushAbo && id.equals(((RegionPushAbo) abo).getRegionId())) {
                                new PushAboRegistrar(context, client).submit(abo.getId());
                            }
                        }
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                } catch (final RequestException e) {
                    // Any RequestException flips the local flag back and shows the server's
                    // message on the UI thread.
                    setSubscribed(id, !subscribed);
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.showToast(context, e.errorMessage);
                        }
                    });
                }
            }
        });
    }
}
