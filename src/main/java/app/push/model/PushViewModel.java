package app.push.model;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.activity.RequestException;
import app.connection.loader.ProgressCallback;
import app.data.reminder.ReminderList;
import app.push.abo.AboRequestListener;
import app.push.channels.ChannelRepository;
import app.push.client.PushClient;
import app.push.data.TripItem;
import app.push.subscriptions.NegateBoolean;
import app.reminder.ReminderItem;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Channel;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushSubscription;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.TrackedJourney;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.ConcurrencyUtils;

import java.util.ArrayList;
import java.util.List;

import app.push.storage.PushSubscriptionStore;

import products.ProductViewItem;

import push.PushRegistrationCallback;

import rss.RssChannelWithItems;

import settings.PushAboStore;

/**
 * Data of the subscription list: the abos of each kind, which sections are offered, the global
 * pause and the loading state. The lists come from the abos stored on the device; a refresh loads
 * them from the push server first. Each field carries what its observer in
 * SubscriptionListFragment shows.
 */
public class PushViewModel extends AndroidViewModel {
    /** Push modes (bits of PUSH_MODES) of the sections. */
    public static final int MODE_CONNECTION = 1;
    public static final int MODE_INTERVAL = 2;
    public static final int MODE_REGION = 4;
    public static final int MODE_JOURNEY = 8;
    public static final int MODE_REMINDER = 16;
    public static final int MODE_NEWS = 32;

    /** Trip alarms (connection abos). */
    public final MutableLiveData<List<TripItem>> subscriptionItems = new MutableLiveData<>();
    /** Commuter alarms (interval abos). */
    public final MutableLiveData<List<TripItem>> regionItems = new MutableLiveData<>();
    /** Region alarms. */
    public final MutableLiveData<List<TripItem>> intervalItems = new MutableLiveData<>();
    /** Journey alarms. */
    public final MutableLiveData<List<TripItem>> singleItems = new MutableLiveData<>();
    /** News alarms. */
    public final MutableLiveData<List<RssChannelWithItems>> reminderItems = new MutableLiveData<>();
    /** Reminders. */
    public final MutableLiveData<List<ReminderItem>> journeyItems = new MutableLiveData<>();
    /** Whether the trip alarm section is shown. */
    public final MutableLiveData<Boolean> rssItems = new MutableLiveData<>();
    /** Whether the region alarm section is shown. */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    /** Whether the journey alarm section is shown. */
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    /** Whether the reminder section is shown. */
    public final MutableLiveData<Boolean> progressState = new MutableLiveData<>();
    /** Whether the news alarm section is shown. */
    public final MutableLiveData<Boolean> refreshState = new MutableLiveData<>();
    /** Whether the commuter alarm section is shown. */
    public final MutableLiveData<Boolean> intervalVisible = new MutableLiveData<>();
    /** Whether a refresh from the push server runs. */
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> noSubscriptionsVisible = new MutableLiveData<>(false);
    /** Messages for the user, such as a failed refresh. */
    public final MutableLiveData<String> pushEvents = new MutableLiveData<>();

    /** Whether all messages are paused; bound to the pause switch. */
    public final MutableLiveData<Boolean> globalPauseActive = new MutableLiveData<>();
    /** Whether messages are wanted: the opposite of the pause. */
    public final LiveData<Boolean> requestedState = Transformations.map(globalPauseActive, NegateBoolean.INSTANCE);
    public final PushState pushState = new PushState();

    public final ReminderList reminders;
    public ProductViewItem selectedItem;
    public BroadcastReceiver receiver;
    public boolean active;

    /**
     * Whether this device gets push messages, as last confirmed by the push server.
     */
    public final class PushState {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public PushViewModel(@NonNull Application application) {
        super(application);
        reminders = new ReminderList(application, journeyItems);
        String userId = PushRegistrationHandler.getInstance().getUserId(application);
        PushSubscription subscription = PushSubscriptionStore.find(userId);
        boolean paused = subscription != null && subscription.isPaused();
        pushState.setEnabled(!paused);
        globalPauseActive.setValue(paused);
        // Kept active, so its value is current whenever the pause switch changes.
        requestedState.observeForever(keepActive);
    }

    private final Observer<Boolean> keepActive = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean value) {
        }
    };

    @Override
    protected void onCleared() {
        requestedState.removeObserver(keepActive);
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            reload();
        }
    }

    /**
     * A receiver that reloads the lists when the push data changed.
     */
    public BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reload();
            }
        };
    }

    /**
     * Publishes the stored abos and reminders.
     */
    public void reload() {
        MainConfig config = MainConfig.instance;
        List<TripItem> trips = new ArrayList<>();
        List<TripItem> commuter = new ArrayList<>();
        List<TripItem> regions = new ArrayList<>();
        List<TripItem> journeys = new ArrayList<>();
        for (TrackedJourney abo : PushAboStore.getInstance().getAbos()) {
            if (abo instanceof ConnectionPushAbo) {
                trips.add(new TripItem(abo));
            } else if (abo instanceof IntervalPushAbo) {
                commuter.add(new TripItem(abo));
            } else if (abo instanceof RegionPushAbo) {
                regions.add(new TripItem(abo));
            } else if (abo instanceof JourneyPushAbo) {
                journeys.add(new TripItem(abo));
            }
        }
        subscriptionItems.postValue(trips);
        regionItems.postValue(commuter);
        intervalItems.postValue(regions);
        singleItems.postValue(journeys);
        // The news alarms: the news channels of the push server that the user subscribed to.
        List<RssChannelWithItems> news = new ArrayList<>();
        for (Channel channel : ChannelRepository.getChannels(getApplication())) {
            if (ChannelRepository.TYPE_NEWS.equals(channel.getType()) && channel.isSubscribed()) {
                RssChannel rssChannel = new RssChannel(channel.getId(), channel.getName(), null);
                rssChannel.setPushId(channel.getId());
                news.add(new RssChannelWithItems(rssChannel, new ArrayList<RssItem>()));
            }
        }
        reminderItems.postValue(news);
        reminders.reload();

        rssItems.postValue(config.isModeEnabled(MODE_CONNECTION));
        intervalVisible.postValue(config.isModeEnabled(MODE_INTERVAL));
        loadingState.postValue(config.isModeEnabled(MODE_REGION));
        errorState.postValue(config.isModeEnabled(MODE_JOURNEY));
        progressState.postValue(config.isModeEnabled(MODE_REMINDER));
        refreshState.postValue(config.isModeEnabled(MODE_NEWS));
        noSubscriptionsVisible.postValue(trips.isEmpty() && commuter.isEmpty() && regions.isEmpty() && journeys.isEmpty()
                && reminders.isEmpty());
    }

    /**
     * Loads the abos from the push server on a background thread, then publishes them.
     *
     * @param done set to false when the refresh ends, may be null
     */
    public void refresh(final MutableLiveData<Boolean> done) {
        refreshing.setValue(true);
        ConcurrencyUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Application application = getApplication();
                String userId = PushRegistrationHandler.getInstance().getUserId(application);
                try {
                    if (!TextUtils.isEmpty(userId)) {
                        List<TrackedJourney> abos = new PushClient(application).getAbos(userId);
                        PushAboStore.getInstance().setAbos(abos);
                    }
                } catch (RequestException e) {
                    pushEvents.postValue(e.errorMessage);
                }
                reload();
                refreshing.postValue(false);
                if (done != null) {
                    done.postValue(false);
                }
            }
        });
    }

    /**
     * Result of switching push messages on or off: shows progress, and on failure sets the
     * switch back to the state the server has.
     */
    public class RegistrationCallback implements PushRegistrationCallback {
        public final ProgressCallback progress;
        public final boolean enable;

        public RegistrationCallback(ProgressCallback progress, boolean enable) {
            this.progress = progress;
            this.enable = enable;
        }

        @Override
        public void onStart() {
            progress.onStart();
        }

        @Override
        public void onSuccess() {
            pushState.setEnabled(enable);
            progress.onDone();
        }

        @Override
        public void onError(CharSequence errorMessage) {
            globalPauseActive.postValue(!pushState.isEnabled());
            progress.onError(errorMessage);
        }
    }

    /**
     * Result of deleting an abo: shows progress and reloads the list when done.
     */
    public class AboCallback implements AboRequestListener {
        public final ProgressCallback progress;

        public AboCallback(ProgressCallback progress) {
            this.progress = progress;
        }

        @Override
        public void onStart() {
            progress.onStart();
        }

        @Override
        public void onSuccess() {
            reload();
            progress.onDone();
        }

        @Override
        public void onError(CharSequence errorMessage) {
            progress.onError(errorMessage);
        }
    }
}
