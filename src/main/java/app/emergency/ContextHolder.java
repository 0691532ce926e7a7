/*
 * Wraps an Android context so it can be passed as one dependency.
 */
package app.emergency;

import android.content.Context;

import androidx.annotation.NonNull;

public class ContextHolder {
    public final Context context;

    public ContextHolder(@NonNull Context context) {
        this.context = context;
    }
}
