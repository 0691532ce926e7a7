package de.talnolor.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs work in the background.
 */
public final class AsyncKt {

    private AsyncKt() {
    }

    public static <T> void async(Function0<T> block) {
        new Thread(block::invoke).start();
    }

    /**
     * Runs the block in the background and hands its result to onResult on the main thread.
     */
    public static <T> void async(Function0<T> block, Function1<? super T, ?> onResult) {
        new Thread(() -> {
            T result = block.invoke();
            AppUtils.runOnUiThread(() -> onResult.invoke(result));
        }).start();
    }
}
