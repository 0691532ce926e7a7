package app.debuginfo;

public final class ReadPrefAction extends yh.m_2 implements xh.a_2 {
    public final String prefKey;

    public ReadPrefAction(final String prefKey) {
        super(0);
        this.prefKey = prefKey;
    }

    /**
     * Read on every call, so it reflects the stored value at that moment.
     */
    @Override
    public Object invoke() {
        return DebugPrefsKt.isPrefEnabled(this.prefKey);
    }
}
