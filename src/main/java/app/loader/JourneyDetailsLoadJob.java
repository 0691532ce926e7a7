/*
 * A Kotlin coroutine block for one journey details reload. create copies the job, with its
 * request, journey, flag and screen, for a new continuation. invoke builds that copy and runs
 * invokeSuspend. The body loads on the coroutine's thread without ever suspending, reports to the
 * screen and then returns Unit.INSTANCE.
 */
package app.loader;

import app.screens.JourneyDetailsFragment;

import de.talnolor.data.Journey;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that reloads a journey for a journey details screen: the screen gets the new
 * journey (when notifyUpdate is set) and then the end of loading, or the error.
 */
public final class JourneyDetailsLoadJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final JourneyDetailsRequest request;
    public final Journey journey;
    public final boolean notifyUpdate;
    public final JourneyDetailsFragment screen;

    public JourneyDetailsLoadJob(JourneyDetailsRequest request, Journey journey, boolean notifyUpdate, JourneyDetailsFragment screen, Continuation<? super Unit> completion) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, (Continuation<Object>) (Continuation) completion);
        this.request = request;
        this.journey = journey;
        this.notifyUpdate = notifyUpdate;
        this.screen = screen;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Object) new JourneyDetailsLoadJob(request, journey, notifyUpdate, screen, (Continuation<? super Unit>) completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((JourneyDetailsLoadJob) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failure passed in as the resume value is rethrown before any load begins.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            // This call blocks, because loadJourney makes the server request directly.
            Journey loaded = request.loadJourney(journey);
            if (notifyUpdate) {
                screen.onJourneyUpdated(loaded);
            }
            // Runs after the update, so the screen has the new journey before loading ends. On a
            // LoadException only onLoadingError runs.
            screen.onLoadingComplete();
        } catch (JourneyDetailsRequest.LoadException e) {
            screen.onLoadingError(e.error);
        }
        return Unit.INSTANCE;
    }
}
