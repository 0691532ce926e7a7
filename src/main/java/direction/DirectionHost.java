package direction;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Owner of a direction text view of a station table request; gives the context for its texts.
 */
public class DirectionHost {
    @NonNull
    public final Context context;

    public DirectionHost(@NonNull Context context) {
        this.context = context;
    }
}
