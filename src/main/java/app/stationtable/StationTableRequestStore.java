package app.stationtable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.data.DateAndTime;
import app.livedata.LiveDataUtils;
import datetimehost.DateTimeProxy;
import de.talnolor.data.Location;
import departuremode.DepartureMode;
import screen.StationTableRequest;

/**
 * The app's current station table request (station, time, departures or arrivals), shared by the
 * station table request screen and the screens that fill it in.
 */
public final class StationTableRequestStore implements DateTimeProxy, DepartureMode {
    public static final StationTableRequestStore instance = new StationTableRequestStore();

    public final MutableLiveData<StationTableRequest> liveRequestParams = new MutableLiveData<>(new StationTableRequest());
    @Nullable
    public DateAndTime dateTime;
    public boolean departure = true;

    private StationTableRequestStore() {
    }

    @NonNull
    public StationTableRequest getRequestParams() {
        StationTableRequest params = liveRequestParams.getValue();
        return params != null ? params : new StationTableRequest();
    }

    /**
     * On the main thread the request is set at once, so that a reader right after sees it.
     */
    public void setRequestParams(@NonNull StationTableRequest params) {
        LiveDataUtils.updateValue(liveRequestParams, params);
    }

    /**
     * Takes a request chosen from the history as the current one.
     */
    public void select(@NonNull StationTableRequest params) {
        setRequestParams(new StationTableRequest(params));
    }

    public void setLocation(@Nullable Location location) {
        StationTableRequest params = new StationTableRequest(getRequestParams());
        params.location = location;
        setRequestParams(params);
    }

    /**
     * Back to an empty request for now, as departures.
     */
    public void reset() {
        dateTime = null;
        departure = true;
        setRequestParams(new StationTableRequest());
    }

    @Nullable
    @Override
    public DateAndTime getDateTime() {
        return dateTime;
    }

    @Override
    public void setDateTime(@Nullable DateAndTime dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public boolean isDeparture() {
        return departure;
    }

    @Override
    public void setDeparture(boolean departure) {
        this.departure = departure;
    }
}
