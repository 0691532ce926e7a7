package de.talnolor.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.activity.ActionRunnable;
import app.actions.DispatchTask;
import app.permission.PermissionHost;
import app.permission.RationaleHandler;
import app.push.subscriptions.PushActionTask;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * Finds the device position and hands it to the listener as a "current position" location.
 * Without a position the location permission is asked for first; a request that finds nothing
 * within 10 s shows a timeout dialog, an unavailable location service a notice.
 */
public class CurrentPositionResolver {

    public interface PositionListener {
        void onPositionResolved(Location location, Object requestTag);
    }

    /**
     * Receives the resolved position of a resolver that reports through a callback.
     */
    public interface ResultCallback {
        void deliver(Object source, Location result);
    }

    /**
     * Listens to the location service for the resolver.
     */
    public final class MyLocationServiceListener implements ILocationServiceListener {
        public final CurrentPositionResolver resolver = CurrentPositionResolver.this;

        @Override
        public void onLocationFound(GeoPositioning positioning) {
            positionFound = true;
            new PushActionTask(this, positioning).run();
        }

        @Override
        public void onTimeout() {
            removeUpdates();
            AppUtils.runOnUiThread(new DispatchTask(CurrentPositionResolver.this));
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {
            removeUpdates();
            locationServiceAvailable = false;
            AppUtils.runOnUiThread(new ActionRunnable(CurrentPositionResolver.this));
        }
    }

    public final FragmentActivity activity;
    public final Context context;
    public final PermissionHost host;
    public final RationaleHandler rationale;
    public final PositionListener listener;
    public final Object requestTag;
    public final LocationService locationService;

    /**
     * The location the found position is filled into; its name is kept.
     */
    public Location locationTemplate;
    public LocationServiceRequest pendingRequest;
    public ResultCallback callback;
    public Location result;

    public boolean positionFound;
    public boolean timeoutDialogEnabled = true;
    public boolean locationServiceAvailable = true;
    public boolean finished;
    public boolean cancelled;
    public boolean stopped;

    public CurrentPositionResolver(FragmentActivity activity, PermissionHost host, RationaleHandler rationale,
                                   Location locationTemplate, PositionListener listener, Object requestTag) {
        this.activity = activity;
        this.context = activity;
        this.host = host;
        this.rationale = rationale;
        this.locationTemplate = locationTemplate;
        this.listener = listener;
        this.requestTag = requestTag;
        this.locationService = LocationServiceFactory.getLocationService(activity);
    }

    /**
     * Asks the location service for a position. After one second without one, a request with a
     * 10 s timeout replaces any earlier one.
     */
    public void requestPosition() {
        ConcurrencyUtils.runOnBackgroundThread(new DispatchTask(new MyLocationServiceListener()));
    }

    /**
     * Starts with the given last known position: a position is resolved at once, without one the
     * permission is checked and a new position requested.
     */
    public void start(GeoPositioning lastKnown) {
        AppUtils.runOnUiThread(new app.ui.ActionRunnable(this, lastKnown));
    }

    public Location resolveLocation(Context context, GeoPositioning positioning) {
        return createLocation(locationTemplate, positioning);
    }

    /**
     * A current-position location at the position, named like the template.
     */
    public Location createLocation(Location template, GeoPositioning positioning) {
        GeoPoint point = positioning.getPoint();
        String name = template != null ? template.getName() : null;
        Location location = new Location(name, Location.TYPE_CURRENT_POSITION, point.getLongitudeE6(), point.getLatitudeE6());
        location.setWasCurrentPosition(true);
        location.setAccuracyInMeters(LocationUtils.getAccuracyInMeters(positioning));
        result = location;
        return location;
    }

    /**
     * Cancels the pending request.
     */
    public void removeUpdates() {
        if (pendingRequest != null) {
            locationService.cancelRequest(pendingRequest);
            pendingRequest = null;
        }
    }

    /**
     * Stops the resolver; no result is delivered afterwards.
     */
    public void cancel() {
        cancelled = true;
        finished = true;
        stopped = true;
        removeUpdates();
    }
}
