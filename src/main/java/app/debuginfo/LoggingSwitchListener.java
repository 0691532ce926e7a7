/*
 * Persists the state of the logs tab's logging switch. Each change writes the new state to the
 * "logging_enabled" key of the given SharedPreferences, the same key LogsFragment reads for the
 * switch's initial state.
 */
package app.debuginfo;

import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class LoggingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    public LoggingSwitchListener(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        final SharedPreferences preferences = this.preferences;
        Intrinsics.checkNotNullExpressionValue(preferences, "preferences");
        final SharedPreferences.Editor edit = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putBoolean("logging_enabled", b);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // check-change callback does not block.
        edit.apply();
    }
}
