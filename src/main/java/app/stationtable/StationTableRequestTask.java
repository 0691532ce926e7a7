package app.stationtable;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.TaggedScreen;
import app.request.RequestTask;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;
import screen.BackDispatcher;
import screen.StationTableRequest;

/**
 * Checks a station table request before its result screen is shown: it needs a station, and takes
 * the time and mode chosen on the request screen. Runs on a background thread; the callback is
 * called on the UI thread.
 */
public class StationTableRequestTask implements Runnable {
    public final Activity activity;
    public final BackDispatcher screen;
    @Nullable
    public final ViewSwitcher viewSwitcher;
    public final BackDispatcher owner;
    public final StationTableRequest request;
    public final RequestTask.Callback callback;
    @Nullable
    public final TaggedScreen preselectedScreen;

    public StationTableRequestTask(@NonNull Activity activity, @NonNull BackDispatcher screen, @Nullable ViewSwitcher viewSwitcher,
                                   @NonNull BackDispatcher owner, @NonNull StationTableRequest request,
                                   @NonNull RequestTask.Callback callback, @Nullable TaggedScreen preselectedScreen) {
        this.activity = activity;
        this.screen = screen;
        this.viewSwitcher = viewSwitcher;
        this.owner = owner;
        this.request = request;
        this.callback = callback;
        this.preselectedScreen = preselectedScreen;
    }

    @Override
    public void run() {
        final StationTableRequest checked = new StationTableRequest(request);
        checked.dateTime = StationTableRequestStore.instance.getDateTime();
        checked.departure = StationTableRequestStore.instance.isDeparture();
        if (checked.location == null) {
            AppUtils.runOnUiThread(() -> callback.onRequestFailed(checked, new RequestError(RequestError.UNKNOWN), null));
        } else {
            // The entered location is the station whose board is shown, and the start that the
            // history keys the request by.
            checked.station = checked.location;
            checked.start = checked.location;
            AppUtils.runOnUiThread(() -> callback.onRequestDone(checked));
        }
    }
}
