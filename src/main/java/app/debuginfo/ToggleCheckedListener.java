/*
 * Adapts a Kotlin one-argument function to a switch listener. Each checked change passes only the
 * new state to the function; the button itself is not forwarded.
 */
package app.debuginfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.widget.CompoundButton;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1<? super Boolean, Unit> listener;

    public ToggleCheckedListener(final Function1<? super Boolean, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        this.listener.invoke(b);
    }
}
