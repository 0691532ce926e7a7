package tariff;

import android.app.Activity;

import androidx.annotation.Nullable;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.utils.AppUtils;
import quickwalk.QuickWalkRequest;
import routerequest.RouteRequest;

/**
 * Shows the result of a fare search: the connections of the request, whose details carry the
 * fares. With closeHost the hosting activity is closed when the search could not be shown.
 */
public class TariffSearchTask {
    public final Activity activity;
    @Nullable
    public final ViewSwitcher viewSwitcher;
    public final boolean closeHost;
    @Nullable
    public final Object extra;

    public TariffSearchTask(Activity activity, @Nullable ViewSwitcher viewSwitcher, boolean closeHost, @Nullable Object extra) {
        this.activity = activity;
        this.viewSwitcher = viewSwitcher;
        this.closeHost = closeHost;
        this.extra = extra;
    }

    public void show(@Nullable QuickWalkRequest request) {
        AppUtils.runOnUiThread(() -> {
            if (request == null || viewSwitcher == null) {
                if (closeHost) {
                    activity.finish();
                }
                return;
            }
            RouteRequest.Builder builder = new RouteRequest.Builder();
            builder.request = request;
            builder.show(viewSwitcher, false);
        });
    }
}
