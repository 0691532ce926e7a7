/*
 * One-argument function that stores a switch's new state under prefKey in the debug preference
 * store as "1" or "0". It then shows a long toast saying the change needs a restart.
 */
package app.debuginfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import android.content.Context;
import android.widget.Toast;

import de.talnolor.utils.UiUtils;

public final class TogglePrefAction extends Lambda implements Function1 {
    public final Context context;
    public final String prefKey;

    public TogglePrefAction(final String prefKey, final Context context) {
        super(1);
        this.prefKey = prefKey;
        this.context = context;
    }

    @Override
    public Object invoke(final Object o) {
        // The argument must be a non-null Boolean, or the unboxing cast fails.
        final boolean booleanValue = (Boolean)o;
        final String prefKey = this.prefKey;
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        DebugPrefsKt.setPrefValue(prefKey, booleanValue ? "1" : "0");
        UiUtils.showToast(this.context, de.talnolor.common.R.string.haf_debug_changes_need_restart, Toast.LENGTH_LONG);
        // Function1 callers expect a value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
