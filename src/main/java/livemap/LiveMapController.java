package livemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.activity.RequestException;
import app.data.DateAndTime;
import app.drawer.DispatchingObserver;
import de.talnolor.data.GeoPoint;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.Clock;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.UiUtils;
import mapstate.MapConnectionState;
import maps.live.LiveMapLoader;

/**
 * Shows the vehicles of the live map: while the map is shown it asks for the vehicles in the
 * map's area every {@link #REFRESH_MILLIS}, converts the delivered positions and puts them on the
 * map (each a journey with its position, drawn as a marker named by its line) in place of the
 * ones shown before.
 */
public class LiveMapController implements LifecycleEventObserver {
    public static final long REFRESH_MILLIS = 10000;

    public final Context context;
    public final MapViewModel model;
    /** The south-west and north-east corner of the map's area. */
    public final GeoPoint[] area;
    public final MutableLiveData<Vector<HCIJourney>> vehicles = new MutableLiveData<>();
    public final List<MapConnectionState> shown = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::refresh;

    public LiveMapController(@NonNull Context context, @NonNull MapViewModel model, @NonNull GeoPoint[] area) {
        this.context = context.getApplicationContext();
        this.model = model;
        this.area = area;
    }

    /**
     * Shows the vehicles through the observer, refreshed while the owner is started.
     */
    public void start(@NonNull LifecycleOwner owner) {
        vehicles.observe(owner, new DispatchingObserver(this));
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            handler.post(refresh);
        } else if (event == Lifecycle.Event.ON_STOP) {
            handler.removeCallbacks(refresh);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // The map's next view starts with its own controller.
            model.removeAll(shown);
            shown.clear();
        }
    }

    private void refresh() {
        handler.postDelayed(refresh, REFRESH_MILLIS);
        DateAndTime now = new DateAndTime(Clock.getInstance().currentTimeMillis());
        ConcurrencyUtils.runOnBackgroundThread(() -> {
            try {
                vehicles.postValue(LiveMapLoader.loadVehicles(context, area, now));
            } catch (RequestException e) {
                AppUtils.runOnUiThread(() -> UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, e)));
            }
        });
    }

    /**
     * The map states of the vehicles: each its journey, with its position in focus.
     */
    @NonNull
    public List<MapConnectionState> convert(@Nullable Vector<HCIJourney> data) {
        List<MapConnectionState> items = new ArrayList<>();
        if (data != null) {
            for (HCIJourney vehicle : data) {
                MapConnectionState state = new MapConnectionState(model, HciMapping.toBoardJourney(vehicle));
                state.focus = new GeoPoint(vehicle.getPos().getY(), vehicle.getPos().getX());
                items.add(state);
            }
        }
        return items;
    }

    public void display(@NonNull List<MapConnectionState> items) {
        model.replace(shown, items);
        shown.clear();
        shown.addAll(items);
    }
}
