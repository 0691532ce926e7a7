/*
 * Reads and writes debug flags as strings in the "DEBUG" cache store, which prefStore opens on
 * first access through DebugPrefStoreSupplier. Flags are written as "1" or "0".
 */
package app.debuginfo;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import storage.Preferences;

public final class DebugPrefsKt {

    public static final Lazy prefStore;

    static {
        // Kotlin's default lazy is synchronized, so concurrent first accesses still get a single
        // store.
        prefStore = LazyKt.lazy(DebugPrefStoreSupplier.INSTANCE);
    }

    public static final String getPrefValue(final String prefKey) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        return ((Preferences)prefStore.getValue()).get(prefKey);
    }

    public static final boolean isPrefEnabled(final String prefKey) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        // Only the exact string "1" counts as enabled; a missing key, "0" or any other value reads
        // as false.
        return Intrinsics.areEqual(getPrefValue(prefKey), "1");
    }

    public static final void setPrefValue(final String prefKey, final String value) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        Intrinsics.checkNotNullParameter(value, "value");
        ((Preferences)prefStore.getValue()).put(prefKey, value);
    }
}
