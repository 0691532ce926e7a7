package app.journey;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import app.activity.DispatchTask;
import app.loader.JourneyDetailsRequest;

import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;

import loading.JourneyLoadListener;

/**
 * Keeps a journey up to date: each run reports the current journey to the listener and, when the
 * network is available and no request is running, loads its details.
 */
public class JourneyDetailsLoader {

    /**
     * Supplies the journey to load.
     */
    public interface JourneySource {
        Journey getJourney();
    }

    public interface Listener {
        void onJourneyLoaded(Journey journey, @Nullable ItemType options);

        void onJourneyCancelled(Journey journey);
    }

    public final Context context;
    public final JourneySource journeySource;
    public final Listener listener;
    public ItemType options = ItemType.DEFAULT;
    public boolean cancelled;
    public boolean requesting;
    @Nullable
    public JourneyDetailsRequest request;
    @Nullable
    public JourneyDetailsRequest pendingRequest;
    @Nullable
    public Journey result;

    public JourneyDetailsLoader(Context context, JourneySource journeySource, Listener listener) {
        this.context = context;
        this.journeySource = journeySource;
        this.listener = listener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Reports the journey and starts a details request if needed; runs on the UI thread.
     */
    public void reload(ItemType options) {
        this.options = options;
        this.cancelled = false;
        AppUtils.runOnUiThread(new DispatchTask(this));
    }

    public void cancel() {
        cancelled = true;
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Hands the loaded journey to the listener.
     */
    public void showResult() {
        if (result != null) {
            listener.onJourneyLoaded(result, options);
        }
    }

    /**
     * Receives the details of a request started by this loader.
     */
    public class JourneyLoadCallback implements JourneyLoadListener {

        @Nullable
        public final ItemType type;

        public JourneyLoadCallback(@Nullable ItemType type) {
            this.type = type;
            request = pendingRequest;
        }

        @Override
        public void onJourneyLoaded(Journey journey) {
            result = journey;
            request = null;
            requesting = false;
            showResult();
        }

        @Override
        public void onLoadingError(RequestError error) {
            request = null;
            requesting = false;
        }
    }
}
