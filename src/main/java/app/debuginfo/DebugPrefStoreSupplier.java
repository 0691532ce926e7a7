/*
 * Singleton no-argument function that returns the cache store named "DEBUG". DebugPrefsKt passes
 * it to a lazy holder, so the store is opened only on first use.
 */
package app.debuginfo;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import storage.CacheStore;

public final class DebugPrefStoreSupplier extends Lambda implements Function0 {
    public static final DebugPrefStoreSupplier INSTANCE;
    static {
        INSTANCE = new DebugPrefStoreSupplier();
    }

    public DebugPrefStoreSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return CacheStore.getStore("DEBUG");
    }
}
