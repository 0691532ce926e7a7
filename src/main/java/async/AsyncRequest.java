package async;

import android.os.AsyncTask;

import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.HttpResponse;

/**
 * Runs one HttpRequest on a background thread and hands the result to a callback on the main
 * thread. A request that cannot be authorized ends in onAuthRequired instead of onResult.
 */
public class AsyncRequest<T> extends AsyncTask<HttpRequest<T>, Void, AsyncResult<T>> {

    private final AsyncCallbackAdapter<T> callback;
    private boolean authRequired = false;

    public AsyncRequest(AsyncCallbackAdapter<T> callback) {
        this.callback = callback;
    }

    @SafeVarargs
    @Override
    public final AsyncResult<T> doInBackground(HttpRequest<T>... requests) {
        HttpRequest<T> request = requests[0];
        try {
            T data = request.execute();
            return new AsyncResult<>(request.getLastResponse(), data);
        } catch (ApiException e) {
            authRequired = true;
            return new AsyncResult<>(new HttpResponse(e), null);
        } catch (Exception e) {
            return new AsyncResult<>(new HttpResponse(e), null);
        }
    }

    @Override
    public void onPostExecute(AsyncResult<T> result) {
        if (authRequired) {
            callback.onAuthRequired();
        } else {
            callback.onResult(result);
        }
    }

    @Override
    public void onCancelled() {
        callback.onCancelled();
    }

    /**
     * Receives the outcome on the main thread.
     */
    public interface AsyncCallbackAdapter<T> {

        void onResult(AsyncResult<T> result);

        default void onCancelled() {
        }

        default void onAuthRequired() {
        }
    }

    public interface Callback<T> extends AsyncCallbackAdapter<T> {
    }
}
