package linefilter;

import android.content.Context;

/**
 * Owner of a line filter option button; gives the context for the filter description.
 */
public class LineFilterOwner {
    public final Context context;

    public LineFilterOwner(Context context) {
        this.context = context;
    }
}
