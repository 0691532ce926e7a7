/*
 * Turns positioning results into the emergency screen's location status. requestLocation or
 * LastKnownLocationHandler posts into locationResult; a switchMap starts a reverse geocode for
 * each successful fix, and isLocating and statusText derive from that geocode result. The status
 * text combines place name, accuracy and battery level, or shows a locating or no-location
 * message. Each request binds the location service, and its LocationListener releases that binding
 * on found, timeout or error alike.
 */
package app.emergency;

import android.text.Html;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.geocoding.GeocodeCallback;
import app.geocoding.ReverseGeocoder;
import app.geodata.GeocodeResult;
import app.tracking.TrackingHelper;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.PositioningResult;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.BatteryService;
import de.talnolor.utils.LocationUtils;

import java.util.concurrent.TimeUnit;

public class EmergencyLocationViewModel {
    /**
     * Two minutes; a last known fix older than this is not reused and a fresh request is made
     * instead.
     */
    public static final long LOCATION_TIMEOUT = TimeUnit.MINUTES.toMillis(2);
    /**
     * Fifteen seconds, used as the timeout of each fresh request; when it expires the listener
     * posts status 3.
     */
    public static final long LOCATION_WAIT = TimeUnit.SECONDS.toMillis(15);
    public final ContextHolder contextHolder;
    public final BatteryService batteryService;
    public final LocationService locationService;
    public final TrackingHelper trackingHelper;
    /**
     * Posted true when a located status text is built and false when no location is available; the
     * locating text leaves it unchanged.
     */
    public final MutableLiveData<Boolean> inProgress = new MutableLiveData<>();
    public final ReverseGeocoder geocoder;
    /**
     * Start of the whole chain: this class posts status 1 when a request starts, 2 with a fix, and
     * 3 on timeout or error.
     */
    public final MutableLiveData<PositioningResult> locationResult = new MutableLiveData<>();
    public final LiveData<Boolean> isLocating;
    public final LiveData<CharSequence> statusText;
    /**
     * Both are replaced by every requestLocation; the listener keeps its own copy of the binding
     * for release.
     */
    public LocationServiceRequest locationRequest;
    public int locationBinding;

    public EmergencyLocationViewModel(@NonNull ContextHolder contextHolder, @NonNull BatteryService batteryService, @NonNull LocationService locationService, @NonNull TrackingHelper trackingHelper, @NonNull ReverseGeocoder geocoder) {
        this.contextHolder = contextHolder;
        this.batteryService = batteryService;
        this.locationService = locationService;
        this.trackingHelper = trackingHelper;
        this.geocoder = geocoder;
        // switchMap stops observing the previous result's LiveData, so a geocode answer for an
        // older fix is dropped once a newer result arrives.
        LiveData<GeocodeResult> locationInfoLiveData = Transformations.switchMap(locationResult, locationResult -> {
            MutableLiveData<GeocodeResult> data = new MutableLiveData<>();
            if (locationResult != null) {
                // While locating, the geocode stage also reports status 1 without any lookup.
                if (locationResult.status == 1) {
                    data.postValue(new GeocodeResult(null, 1));
                } else {
                    // A fix with a positioning starts reverse geocoding; status 1 is posted first
                    // so observers see the locating state while the lookup runs.
                    if (locationResult.status == 2 && locationResult.positioning != null) {
                        GeoPoint point = locationResult.positioning.getPoint();
                        Integer accuracyInMeters = LocationUtils.getAccuracyInMeters(locationResult.positioning);
                        data = new MutableLiveData<>();
                        data.postValue(new GeocodeResult(null, 1));
                        geocoder.resolve(point, 98, accuracyInMeters, new GeocodeCallback(geocoder, data));
                        return data;
                    }
                    // Every other status, including 3 and a status-2 result without positioning,
                    // becomes geocode status 3; a null result posts nothing.
                    data.postValue(new GeocodeResult(null, 3));
                }
            }
            return data;
        });
        // True only while the geocode stage reports status 1; a null result counts as not
        // locating.
        isLocating = Transformations.map(locationInfoLiveData, locationInfo -> locationInfo != null && locationInfo.status == 1);
        statusText = Transformations.switchMap(locationInfoLiveData, locationInfo -> {
            MutableLiveData<CharSequence> data = new MutableLiveData<>();
            if (locationInfo != null) {
                if (locationInfo.status == 1) {
                    data.setValue(contextHolder.context.getString(R.string.haf_emergency_location_update_in_progress));
                } else if (locationInfo.status == 2 && locationInfo.location != null && this.locationResult.getValue() != null && this.locationResult.getValue().positioning != null) {
                    inProgress.postValue(true);
                    // The filled template is parsed as HTML, so the status is styled text rather
                    // than a plain string.
                    data.postValue(Html.fromHtml(contextHolder.context.getString(R.string.haf_emergency_message_template,
                            locationInfo.location.getName(),
                            this.locationResult.getValue().positioning.getAccuracy(),
                            batteryService.getCurrentPercentage())));
                } else {
                    // Any other outcome, including a located result missing its location or
                    // positioning, shows the no-location text and clears inProgress.
                    inProgress.postValue(false);
                    data.setValue(contextHolder.context.getString(R.string.haf_emergency_no_location_available));
                }
            }
            return data;
        });
    }

    /**
     * In-progress is posted before binding, so the UI shows the locating state at once. Each call
     * overwrites `locationRequest` and `locationBinding`, and each listener releases the binding
     * taken for its own request.
     */
    public final void requestLocation() {
        locationResult.postValue(new PositioningResult(null, 1, null));
        // The binding is stored in the listener before the request is sent, so whichever callback
        // arrives can release it.
        LocationListener locationListener = new LocationListener();
        locationRequest = new LocationServiceRequest(locationListener);
        locationRequest.setTimeout(LOCATION_WAIT);
        locationBinding = locationService.bind();
        locationListener.binding = locationBinding;
        locationService.requestLocation(locationRequest);
    }

    /**
     * Receives the outcome of one request: each callback releases that request's binding, then
     * posts status 2 with the fix, or status 3, keeping the error type only for errors.
     */
    public class LocationListener implements ILocationServiceListener {
        private int binding;

        public LocationListener() {
        }

        @Override
        public void onLocationFound(GeoPositioning locationResult) {
            locationService.release(binding);
            EmergencyLocationViewModel.this.locationResult.postValue(new PositioningResult(locationResult, 2, null));
        }

        @Override
        public void onTimeout() {
            locationService.release(binding);
            locationResult.postValue(new PositioningResult(null, 3, null));
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {
            locationService.release(binding);
            locationResult.postValue(new PositioningResult(null, 3, errorType));
        }
    }
}
