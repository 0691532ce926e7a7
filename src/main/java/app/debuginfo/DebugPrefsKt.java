package app.debuginfo;

import storage.Preferences;

/**
 * All debug preferences share one store, the one DebugPrefStoreSupplier returns.
 */
public final class DebugPrefsKt {

    public static final nh.e_2 prefStore;

    static {
        prefStore = o1.d_2.v(DebugPrefStoreSupplier.INSTANCE);
    }

    public static final String getPrefValue(final String s) {
        yh.l_2.e(s, "prefKey");
        return ((Preferences)((nh.k_2)prefStore).getValue()).get(s);
    }

    /**
     * Toggles are stored as the strings "1" and "0", as TogglePrefAction writes them.
     */
    public static final boolean isPrefEnabled(final String s) {
        yh.l_2.e(s, "prefKey");
        return yh.l_2.a(getPrefValue(s), "1");
    }

    public static final void setPrefValue(final String s, final String s2) {
        yh.l_2.e(s, "prefKey");
        yh.l_2.e(s2, "value");
        ((Preferences)((nh.k_2)prefStore).getValue()).put(s, s2);
    }
}
