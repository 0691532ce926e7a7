package navigation;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Something that removes the push subscription that belongs to a navigation; it runs with the
 * application context.
 */
public class NavigationAboHandler {
    @NonNull
    public final Context context;

    public NavigationAboHandler(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
