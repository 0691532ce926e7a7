package de.talnolor.utils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Helpers for {@link Result}.
 */
public final class ResultKt {

    private ResultKt() {
    }

    public static <T> T getOrNull(Result<T> result) {
        return result instanceof Result.Success ? ((Result.Success<T>) result).value : null;
    }

    /**
     * The value of a success; a failure throws its exception.
     */
    public static <T> T getOrThrow(Result<T> result) throws Exception {
        if (result instanceof Result.Failure) {
            throw ((Result.Failure<T>) result).exception;
        }
        return ((Result.Success<T>) result).value;
    }

    /**
     * Runs the suspending block on this thread until it ends. Interrupting the thread ends it
     * with a failure.
     */
    @SuppressWarnings("unchecked")
    public static Result runBlockingCatchingInterruption(Function2<? super CoroutineScope, ? super Continuation<? super Object>, ?> block) {
        try {
            return (Result) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
        } catch (InterruptedException e) {
            return new Result.Failure(e);
        }
    }
}
