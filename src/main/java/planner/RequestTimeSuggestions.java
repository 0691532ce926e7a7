package planner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import app.activity.RequestException;
import app.data.DateAndTime;
import app.request.StopSearchDispatcher;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.utils.AppUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import nearby.LocationScreen;
import quickwalk.QuickWalkRequest;
import ui.datetime.DateTimeSuggestions;

/**
 * The times suggested for the app's current request: the next departures at its start (for an
 * arrival time the next arrivals at its target) from the request's time on, as "HH:mm", from the
 * server's station board. None without that location or the board.
 */
public class RequestTimeSuggestions implements DateTimeSuggestions {
    /** The most times suggested. */
    public static final int COUNT = 3;

    @Override
    public View createView(Context context) {
        return new LinearLayout(context);
    }

    @Override
    public void loadSuggestions(Context context, ExecutorService executor, LifecycleOwner owner, Function1<? super List<String>, Unit> callback) {
        QuickWalkRequest request = StopSearchDispatcher.getRequest();
        boolean departure = !request.arrivalTime;
        Location location = departure ? request.start : request.target;
        if (location == null) {
            return;
        }
        DateAndTime time = request.requestTime != null ? request.requestTime : new DateAndTime();
        executor.execute(() -> {
            Set<String> times = new LinkedHashSet<>();
            try {
                for (Pair<Journey, Stop> entry : LocationScreen.loadBoard(context, location, departure, null, time, COUNT)) {
                    int minutes = departure ? entry.getSecond().getDepartureTime() : entry.getSecond().getArrivalTime();
                    // A time of the next day would not fit the chosen date.
                    if (minutes < 24 * 60) {
                        times.add(String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60));
                    }
                }
            } catch (RequestException e) {
                return;
            }
            AppUtils.runOnUiThread(() -> {
                if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    callback.invoke(new ArrayList<>(times));
                }
            });
        });
    }
}
