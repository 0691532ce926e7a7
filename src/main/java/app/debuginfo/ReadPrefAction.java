/*
 * No-argument function that reports whether the debug flag under prefKey is enabled, meaning its
 * stored value is "1". The result is returned as a boxed Boolean.
 */
package app.debuginfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReadPrefAction extends Lambda implements Function0 {
    public final String prefKey;

    public ReadPrefAction(final String prefKey) {
        super(0);
        this.prefKey = prefKey;
    }

    @Override
    public Object invoke() {
        return DebugPrefsKt.isPrefEnabled(this.prefKey);
    }
}
