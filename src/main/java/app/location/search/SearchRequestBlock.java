/*
 * A hand-written state machine for a suspending lambda over a CoroutineScope. invoke builds a
 * fresh copy bound to the given continuation and starts it. invokeSuspend then either returns the
 * repository's search result at once, or suspends and later returns the value it is resumed with.
 */
package app.location.search;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that runs one search of a repository and returns its result; used to search
 * blocking.
 */
public final class SearchRequestBlock extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {

    public final LocationRepository repository;
    public final LocationRequestParams[] requestParams;
    /**
     * State of the machine: 0 before the search call, 1 once the call has been issued.
     */
    public int label;

    public SearchRequestBlock(LocationRepository repository, LocationRequestParams[] requestParams, Continuation<? super Object> completion) {
        super(2, (Continuation<Object>) (Continuation) completion);
        this.repository = repository;
        this.requestParams = requestParams;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Object) new SearchRequestBlock(repository, requestParams, (Continuation<? super Object>) completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Object> completion) {
        // A new instance is made for each invocation, so every run starts with its own label at 0.
        return ((SearchRequestBlock) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                // Rethrows a failure the coroutine was started with before any search is issued.
                ResultKt.throwOnFailure(result);
                label = 1;
                Object searchResult = repository.search(requestParams, this);
                // Either the finished result or the suspension marker goes back to the caller;
                // after a suspension, resumption re-enters at case 1 with the search's value.
                return searchResult == suspended ? suspended : searchResult;
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
