package de.rendavia.mticket.request;

import android.os.AsyncTask;

import androidx.annotation.MainThread;

import async.AsyncResult;
import auth.AuthHandler;
import de.rendavia.mticket.Cancelable;

import java.net.HttpURLConnection;

/**
 * Easier async requests helper class.
 */
public abstract class AsyncRequest<T> implements asynctask.AsyncRequest.AsyncCallbackAdapter<T>, Cancelable {

    private final AuthHandler authHandler;
    public ResponseConverter<T> converter = null;
    private ErrorListener errorListener = null;
    /**
     * Non-null only while a request started by execute is outstanding. It is cleared on finish, on
     * cancel callback and in cancel(), so one instance runs at most one request at a time.
     */
    private asynctask.AsyncRequest<T> task;
    /**
     * Never reset once cancel() sets it: later execute calls throw and all completion callbacks
     * are ignored.
     */
    private boolean cancelled = false;

    public AsyncRequest(AuthHandler authHandler,
                        final ErrorListener errorListener) {
        this.authHandler = authHandler;
        this.errorListener = errorListener;
    }

    /**
     * Create an async requester without {@link AuthHandler}.
     *
     * @param errorListener Error Listener to get notified in case of errors
     */
    public AsyncRequest(final ErrorListener errorListener) {
        this(null, errorListener);
    }

    /**
     * Create an async requester with specific ResponseConverter
     *
     * @param authHandler Handling of AuthErrors
     * @param converter   Custom ResponseConverter
     */
    public AsyncRequest(AuthHandler authHandler,
                        final ResponseConverter<T> converter,
                        final ErrorListener errorListener) {
        this.authHandler = authHandler;
        this.converter = converter;
        this.errorListener = errorListener;
    }

    /**
     * Execution of the request.
     *
     * @return <code>this</code>
     */
    public AsyncRequest<T> execute(HttpRequest<T> request) {
        // A running task is rejected before the cancelled state is checked; both cases throw
        // instead of queueing the request.
        if (task != null) {
            throw new IllegalStateException("A request is already running");
        }
        if (cancelled) {
            throw new IllegalStateException("Task is cancelled");
        }
        asynctask.AsyncRequest<T> newTask = new asynctask.AsyncRequest<>(this);
        newTask.execute(request);
        // Assigned only after execute() on the new task returned without throwing.
        task = newTask;
        return this;
    }

    public boolean isRunning() {
        if (task == null) {
            return false;
        }
        return task.getStatus() != AsyncTask.Status.FINISHED;
    }

    @Override
    @MainThread
    public final void onRequestFinished(AsyncResult<T> asyncResult) {
        // Results arriving after cancel() are dropped silently: no onSuccess, onResponse or error
        // listener call.
        if (!cancelled) {
            task = null;
            // Runs before any result callback so subclasses can drop their task reference first.
            onTaskFinished();

            boolean responseIsValid = false;

            // only 200 counts as valid; 204 is handled below, every other status code is an error
            switch (asyncResult.response.getStatus().getStatusCode()) {
                case HttpURLConnection.HTTP_OK:
                    responseIsValid = true;
                    break;
                case HttpURLConnection.HTTP_NO_CONTENT:
                    break;
                default:
                    handleHttpError(asyncResult.response);
                    break;
            }

            if (responseIsValid) {
                // OK result is present; notify implementing request
                if (asyncResult.data != null) {
                    onSuccess(asyncResult.data);
                }
                else {
                    // No result: give the response to the request handler and report an error
                    onResponse(asyncResult);

                    // A 200 without a parsed result reaches both onResponse and the error
                    // listener; status code -1 marks the missing result.
                    if (errorListener != null) {
                        errorListener.onError(new HttpResponseStatus(-1));
                    }
                }
            }
            else {

                // The server responded with No Content, which is a success without a body.
                if (asyncResult.response.getStatus().getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                    // 204 counts as success with a null result, so onSuccess implementations must
                    // accept null.
                    onSuccess(null);
                }
                else {
                    // Every status other than 200 and 204 ends here, after handleHttpError has
                    // already run.
                    onResponse(asyncResult);
                }
            }
        }
    }

    /**
     * Handle different error codes.<br/> Note: It depends on subclass behavior which error codes are
     * checked and worked upon.
     *
     * @param statusResponse Http status response to check
     */
    @MainThread
    public void handleHttpError(final HttpResponse statusResponse) {
        // With an auth handler, a 401 goes only to it and the error listener is not told. Without
        // one, a 401 reaches the error listener like any other status.
        if (authHandler != null && statusResponse.getStatus().getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // 401: Unauthorized
            authHandler.onUnauthorized();
        } else if (errorListener != null) {
            errorListener.onError(statusResponse.getStatus());
        }
    }

    @MainThread
    public void onResponse(final AsyncResult<T> asyncResult) {
        // overwrite
    }

    @MainThread
    public void onTaskFinished() {
        // overwrite so subclass has the specific knowledge to update it's task reference.
    }

    @MainThread
    public abstract void onSuccess(T result);

    @Override
    @MainThread
    public final void onRequestCancelled() {
        if (!cancelled) {
            task = null;
            onTaskFinished();
            onCancelledHook();
        }
    }

    @MainThread
    public void onCancelledHook() {
        // sub classes don't have to listen on this.
    }

    /**
     * Interrupts the running request. Informs subclasses.
     */
    @Override
    public void cancel() {
        // The flag is set first so callbacks from the interrupted task are ignored. That is also
        // why onTaskFinished is called here: onRequestCancelled will skip it.
        cancelled = true;
        if (task != null) {
            task.cancel(true);
            task = null;
            onTaskFinished();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
