package crashreport;

import android.content.Context;

/**
 * An optional crash reporting service that can be switched on and off.
 */
public interface CrashReporter {
    void setEnabled(Context context, boolean enabled);
}
