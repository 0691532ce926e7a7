package asynctask;

import android.os.AsyncTask;

import async.AsyncResult;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.HttpResponse;

/**
 * The task behind de.rendavia.mticket.request.AsyncRequest: executes one HttpRequest in the
 * background and reports the response and parsed object, or the cancellation, on the main thread.
 * A thrown exception is turned into a response whose status describes it.
 */
public class AsyncRequest<T> extends AsyncTask<HttpRequest<T>, Void, AsyncResult<T>> {

    private final AsyncCallbackAdapter<T> callback;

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
        } catch (Exception e) {
            return new AsyncResult<>(new HttpResponse(e), null);
        }
    }

    @Override
    public void onPostExecute(AsyncResult<T> result) {
        callback.onRequestFinished(result);
    }

    @Override
    public void onCancelled() {
        callback.onRequestCancelled();
    }

    public interface AsyncCallbackAdapter<T> {

        void onRequestFinished(AsyncResult<T> asyncResult);

        void onRequestCancelled();
    }
}
