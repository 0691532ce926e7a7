package app.lookup;

import androidx.annotation.NonNull;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs a suspending block from Java: the block continues with the caller's continuation, and
 * the result is either the value or the suspension marker.
 */
public final class SuspendRunner {

    public static final SuspendRunner INSTANCE = new SuspendRunner();

    private SuspendRunner() {
    }

    public static <T> Object run(@NonNull Function1<? super Continuation<? super T>, ?> block, @NonNull Continuation<? super T> completion) {
        return block.invoke(completion);
    }
}
