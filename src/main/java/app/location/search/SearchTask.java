package app.location.search;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import app.activity.RequestException;

import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.Result;

/**
 * One location search run on a worker thread; the found locations go to the listener on the main
 * thread. {@link #job} stops a running search.
 */
public class SearchTask {
    public final Object lock = new Object();
    public final LocationRepository repository;
    public final LocationRequestParams request;
    /** For a search run under {@link #lock}: the context for error texts and who is told. */
    @Nullable
    public Context context;
    @Nullable
    public Object callback;
    @Nullable
    public Result result;
    /** The query the current result belongs to. */
    @Nullable
    public String query;
    @Nullable
    public LocationListListener listener;
    public final Job job = new Job();

    public SearchTask(LocationRepository repository, LocationRequestParams request) {
        this.repository = repository;
        this.request = request;
    }

    public void setListener(@Nullable LocationListListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the search; blocks, so call it off the main thread.
     */
    public Result load() throws RequestException {
        Result loaded = repository.searchBlocking(request);
        if (loaded instanceof Result.Failure) {
            Exception exception = ((Result.Failure) loaded).exception;
            throw new RequestException(exception != null ? exception.getMessage() : null);
        }
        return loaded;
    }

    /**
     * Marks the loaded result as the one for the query.
     */
    public void prepare(@Nullable String query) {
        this.query = query;
    }

    /**
     * Starts the search on a worker thread.
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Result loaded = repository.searchBlocking(request);
                if (job.cancelled) {
                    return;
                }
                result = loaded;
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(loaded);
                    }
                });
            }
        });
        job.thread = thread;
        thread.start();
    }

    @SuppressWarnings("unchecked")
    void deliver(Result loaded) {
        LocationListListener target = listener;
        if (target == null || job.cancelled) {
            return;
        }
        if (loaded instanceof Result.Success) {
            target.onLocationsFound((List<Location>) ((Result.Success) loaded).value);
        } else {
            Exception exception = loaded instanceof Result.Failure ? ((Result.Failure) loaded).exception : null;
            target.onError(new RequestError(RequestError.UNKNOWN, exception != null ? exception.getMessage() : null));
        }
        target.onLoadingFinished();
    }

    /**
     * The running search: cancelling it drops its result and tells the listener.
     */
    public final class Job {
        public volatile boolean cancelled;
        @Nullable
        Thread thread;

        public void cancel() {
            cancelled = true;
            if (thread != null) {
                thread.interrupt();
            }
            if (listener != null) {
                final LocationListListener target = listener;
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.onCancel();
                    }
                });
            }
        }
    }
}
