/*
 * Contract for location searches: a suspending search and a blocking variant for worker threads,
 * both taking parameter sets and yielding a Result, plus request-change notifications.
 */
package app.location.search;

import androidx.annotation.WorkerThread;

import de.talnolor.data.request.RequestContract;
import de.talnolor.utils.Result;

import kotlin.coroutines.Continuation;

public interface LocationRepository extends RequestContract.Listener {
    Object search(LocationRequestParams[] requestParams, Continuation<? super Result> completion);

    @WorkerThread
    Result searchBlocking(LocationRequestParams... requestParams);
}
