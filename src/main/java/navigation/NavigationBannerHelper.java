package navigation;

import kotlin.ResultKt;

/**
 * Helpers for resumed coroutine bodies.
 */
public final class NavigationBannerHelper {

    private NavigationBannerHelper() {
    }

    /**
     * Rethrows the exception when the value a coroutine was resumed with is a failure.
     */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
