package app.debuginfo;

import storage.CacheStore;

public final class DebugPrefStoreSupplier extends yh.m_2 implements xh.a_2 {
    public static final DebugPrefStoreSupplier INSTANCE;
    static {
        INSTANCE = new DebugPrefStoreSupplier();
    }

    public DebugPrefStoreSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Every debug preference lives in the store named "DEBUG".
        return CacheStore.getStore("DEBUG");
    }
}
