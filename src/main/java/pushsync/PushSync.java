package pushsync;

import settings.PushAboStore;

/**
 * Prepares the stored push abos before checks on them run in the background.
 */
public final class PushSync {

    private PushSync() {
    }

    /**
     * Loads the stored abos, so the following checks read them from memory.
     */
    public static void prepare() {
        PushAboStore.getInstance().getAbos();
    }
}
