package routing;

import android.content.Context;

/**
 * Says that data needed for a request is missing; the message is shown in this context.
 */
public class MissingDataInfo {

    public final Context context;

    public MissingDataInfo(Context context) {
        this.context = context;
    }
}
