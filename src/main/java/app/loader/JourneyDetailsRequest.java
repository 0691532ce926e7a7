/*
 * Fetches one journey's details from the journey-planner server. loadJourney builds the JSON
 * request and blocks on the HCI client. load runs it on a new thread and hands the result or the
 * error to the listener on the UI thread. A cancel only affects deliveries that have not yet
 * happened.
 */
package app.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonObject;

import app.activity.RequestException;
import app.data.DateAndTime;

import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;
import de.talnolor.utils.AppUtils;

import loading.JourneyLoadListener;

/**
 * Loads the details (the full stop sequence with its times) of a journey from the journey-planner
 * server, by the journey's id and date (today when the journey has none).
 */
public class JourneyDetailsRequest {

    /**
     * Thrown when the details cannot be loaded.
     */
    public static class LoadException extends Exception {
        public final RequestError error;

        public LoadException(RequestError error) {
            // The error's string form becomes the exception message, and the error itself stays in
            // the field for callers.
            super(error.toString());
            this.error = error;
        }
    }

    public final Context context;
    /**
     * cancel writes this from any thread and the UI-thread deliveries read it. volatile makes the
     * write visible to them.
     */
    public volatile boolean cancelled;

    public JourneyDetailsRequest(Context context) {
        this.context = context;
    }

    @WorkerThread
    @NonNull
    public Journey loadJourney(@NonNull Journey journey) throws LoadException {
        JsonObject req = new JsonObject();
        req.addProperty("jid", journey.getId());
        // A journey without a date is requested for today, meaning the time this line runs.
        req.addProperty("date", HciMapping.toRequestDate(journey.getDate() != null ? journey.getDate() : new DateAndTime()));
        try {
            // The cast relies on JOURNEY_DETAILS answering with the details result type. A
            // RequestException from the client becomes a LoadException below.
            HCIServiceResult_JourneyDetails result = (HCIServiceResult_JourneyDetails) new HciRequestClient(context).request(HCIServiceMethod.JOURNEY_DETAILS, req).getRes();
            return HciMapping.toBoardJourney(result.getJourney());
        } catch (RequestException e) {
            // The server's code and message are kept, so the listener or the coroutine job can
            // show them.
            throw new LoadException(new RequestError(e.code, e.errorMessage));
        }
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
                            // Checked at delivery time, so a cancel made before this runs drops
                            // the result even though the load finished.
                            if (!cancelled) {
                                listener.onJourneyLoaded(result);
                            }
                        }
                    });
                } catch (final LoadException e) {
                    // Load errors take the same path. Other exceptions are not caught here, and
                    // the listener hears nothing about them.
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
        // This only stops delivery. The thread and its server call keep running to the end.
        cancelled = true;
    }
}
