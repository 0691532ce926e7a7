package app.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;

import loading.JourneyLoadListener;

/**
 * Loads the details (the full stop sequence) of a journey. A journey that already carries its stop
 * sequence is complete; this build has no journey details service, so for any other journey the
 * request fails with {@link RequestError#CONNECTION_FAILED}.
 */
public class JourneyDetailsRequest {

    /**
     * Thrown when the details cannot be loaded.
     */
    public static class LoadException extends Exception {
        public final RequestError error;

        public LoadException(RequestError error) {
            super(error.toString());
            this.error = error;
        }
    }

    public final Context context;
    public volatile boolean cancelled;

    public JourneyDetailsRequest(Context context) {
        this.context = context;
    }

    @WorkerThread
    @NonNull
    public Journey loadJourney(@NonNull Journey journey) throws LoadException {
        if (journey.hasStopSequenceLoaded()) {
            return journey;
        }
        throw new LoadException(new RequestError(RequestError.CONNECTION_FAILED, "No journey details service"));
    }

    /**
     * Loads in the background and tells the listener on the UI thread; nothing is told after
     * {@link #cancel()}.
     */
    public void load(@NonNull final Journey journey, @NonNull final JourneyLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Journey result = loadJourney(journey);
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                listener.onJourneyLoaded(result);
                            }
                        }
                    });
                } catch (final LoadException e) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                listener.onLoadingError(e.error);
                            }
                        }
                    });
                }
            }
        }, "JourneyDetailsRequest").start();
    }

    public void cancel() {
        cancelled = true;
    }
}
