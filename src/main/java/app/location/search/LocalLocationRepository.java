/*
 * Both search entry points end in find. For each parameter set, find sends one nearby request or
 * one match request per name through a single client. It merges all hits into one list and turns a
 * request error into a failure result. Because every parameter set shares that list, duplicates
 * are dropped across sets as well.
 */
package app.location.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonObject;

import app.activity.RequestException;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestContract;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult_LocationMatch;
import de.talnolor.hci.model.HCIServiceResult_LocationsNearby;
import de.talnolor.utils.Result;
import de.talnolor.utils.ResultKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Searches locations on the journey-planner server. With a location (or a centre) it lists the
 * stops around it, nearest first, within the radius or maximum distance if one is set; otherwise
 * the stops whose name matches the query or one of the name filters.
 */
public final class LocalLocationRepository implements LocationRepository {

    public final Context context;

    public LocalLocationRepository(Context context) {
        this.context = context;
    }

    /**
     * Request changes are ignored; each search reads only the parameters it is given.
     */
    @Override
    public void onRequestChanged(RequestContract.Request request, String key) {
    }

    @Override
    public Object search(LocationRequestParams[] requestParams, Continuation<? super Result> completion) {
        // Runs find on the calling thread and returns its result, so the continuation is never
        // used and this call never suspends.
        return find(requestParams);
    }

    @WorkerThread
    @Override
    public Result searchBlocking(LocationRequestParams... requestParams) {
        // The coroutine body calls search, which in turn runs find on this thread until it
        // completes.
        return ResultKt.runBlockingCatchingInterruption(new SearchRequestBlock(this, requestParams, null));
    }

    @WorkerThread
    @NonNull
    public Result find(LocationRequestParams[] requestParams) {
        HciRequestClient client = new HciRequestClient(context);
        List<Location> items = new ArrayList<>();
        try {
            for (LocationRequestParams params : requestParams) {
                // An explicit centre wins over the location's own point; with neither, the name
                // search below is used instead.
                GeoPoint center = params.center != null ? params.center
                        : params.location != null ? params.location.getGeoPoint() : null;
                List<HCILocation> found = new ArrayList<>();
                if (center != null) {
                    JsonObject req = new JsonObject();
                    // x carries the longitude and y the latitude, both as E6 integers taken from
                    // the GeoPoint.
                    req.addProperty("x", center.getLongitudeE6());
                    req.addProperty("y", center.getLatitudeE6());
                    // A radius, when set, takes precedence over maxDistance: radius 500 with
                    // maxDistance 2000 sends maxDist 500. A limit of 0 or less sends no maxDist.
                    int limit = params.radius != null ? params.radius : params.maxDistance;
                    if (limit > 0) {
                        req.addProperty("maxDist", limit);
                    }
                    if (params.maxResults > 0) {
                        req.addProperty("maxLoc", params.maxResults);
                    }
                    found.addAll(((HCIServiceResult_LocationsNearby) client.request(HCIServiceMethod.LOCATIONS_NEARBY, req).getRes()).getLocL());
                } else {
                    // Each name filter gets its own match request, plus one for the query. When
                    // the query is null or empty, the location's name is used instead. For
                    // example, two filters and a query make three requests.
                    List<String> names = new ArrayList<>(params.nameFilters);
                    String query = params.query != null && !params.query.isEmpty() ? params.query
                            : params.location != null ? params.location.getName() : null;
                    if (query != null && !query.isEmpty()) {
                        names.add(query);
                    }
                    for (String name : names) {
                        JsonObject req = new JsonObject();
                        req.addProperty("input", name);
                        if (params.maxResults > 0) {
                            req.addProperty("maxLoc", params.maxResults);
                        }
                        found.addAll(((HCIServiceResult_LocationMatch) client.request(HCIServiceMethod.LOCATION_MATCH, req).getRes()).getLocL());
                    }
                }
                for (HCILocation hciLocation : found) {
                    Location location = HciMapping.toLocation(hciLocation);
                    // A hit is kept only if its distance reaches minDistance, it is not already in
                    // the list by equals, and its history key is not excluded. The first
                    // occurrence keeps its place.
                    if (hciLocation.getDist() >= params.minDistance && !items.contains(location)
                            && !params.excludedIds.contains(location.getHistoryKey())) {
                        items.add(location);
                    }
                }
            }
        } catch (RequestException e) {
            // One failing request discards every location found so far, including those from
            // earlier parameter sets.
            return new Result.Failure<>(e);
        }
        return new Result.Success<>(items);
    }
}
