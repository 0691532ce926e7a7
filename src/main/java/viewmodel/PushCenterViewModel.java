package viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.RequestException;
import app.push.channels.ChannelRepository;
import app.push.client.PushClient;

import de.talnolor.data.TrackedJourney;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.livedata.Event;

import java.util.List;

import settings.PushAboStore;

/**
 * Loads the push data of the push centre (abos and channels) from the push server when the push
 * centre opens and when it is refreshed, registering the device first if needed. The tabs update
 * through the UI update broadcast; a failure is published as an event.
 */
public class PushCenterViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>(false);
    public final MutableLiveData<Event<String>> event = new MutableLiveData<>();
    public boolean loaded;

    public PushCenterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * @param force load even if the data was loaded before
     */
    public void loadData(Context context, boolean force) {
        if (loaded && !force || Boolean.TRUE.equals(refreshing.getValue())) {
            return;
        }
        refreshing.setValue(true);
        final Context appContext = context.getApplicationContext();
        ConcurrencyUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushClient client = new PushClient(appContext);
                    String userId = PushRegistrationHandler.getInstance().register(appContext, client, null);
                    List<TrackedJourney> abos = client.getAbos(userId);
                    PushAboStore.getInstance().setAbos(abos);
                    ChannelRepository.refresh(client);
                    loaded = true;
                } catch (RequestException e) {
                    event.postValue(new Event<>(e.errorMessage));
                }
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                refreshing.postValue(false);
            }
        });
    }
}
