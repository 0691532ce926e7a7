package app.debuginfo;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import storage.Preferences;

/**
 * All debug preferences share one store, the one DebugPrefStoreSupplier returns.
 */
public final class DebugPrefsKt {

    public static final Lazy prefStore;

    static {
        prefStore = LazyKt.lazy(DebugPrefStoreSupplier.INSTANCE);
    }

    public static final String getPrefValue(final String s) {
        Intrinsics.checkNotNullParameter(s, "prefKey");
        return ((Preferences)prefStore.getValue()).get(s);
    }

    /**
     * Toggles are stored as the strings "1" and "0", as TogglePrefAction writes them.
     */
    public static final boolean isPrefEnabled(final String s) {
        Intrinsics.checkNotNullParameter(s, "prefKey");
        return Intrinsics.areEqual(getPrefValue(s), "1");
    }

    public static final void setPrefValue(final String s, final String s2) {
        Intrinsics.checkNotNullParameter(s, "prefKey");
        Intrinsics.checkNotNullParameter(s2, "value");
        ((Preferences)prefStore.getValue()).put(s, s2);
    }
}
