package app.location.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestContract;
import de.talnolor.utils.Result;
import de.talnolor.utils.ResultKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.Continuation;

/**
 * Searches the locations known on the device, i.e. the location history. With a location (or a
 * centre) it lists the known locations around it, nearest first, within the radius or maximum
 * distance if one is set; otherwise it lists the locations whose name contains the query or one of
 * the name filters.
 */
public final class LocalLocationRepository implements LocationRepository {

    public final Context context;

    public LocalLocationRepository(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestChanged(RequestContract.Request request, String key) {
    }

    @Override
    public Object search(LocationRequestParams[] requestParams, Continuation<? super Result> completion) {
        return find(requestParams);
    }

    @WorkerThread
    @Override
    public Result searchBlocking(LocationRequestParams... requestParams) {
        return ResultKt.runBlockingCatchingInterruption(new SearchRequestBlock(this, requestParams, null));
    }

    @NonNull
    public Result find(LocationRequestParams[] requestParams) {
        List<Location> known = new ArrayList<>();
        for (HistoryItem<Location> item : HistoryProvider.getAllLocations().getItems()) {
            known.add(item.getData());
        }
        List<Location> items = new ArrayList<>();
        for (LocationRequestParams params : requestParams) {
            GeoPoint center = params.center != null ? params.center
                    : params.location != null ? params.location.getGeoPoint() : null;
            List<Location> found = center != null ? near(known, params, center) : named(known, params);
            for (Location location : found) {
                if (!items.contains(location) && !params.excludedIds.contains(location.getHistoryKey())) {
                    items.add(location);
                }
            }
        }
        return new Result.Success<>(items);
    }

    private static List<Location> near(List<Location> known, LocationRequestParams params, final GeoPoint center) {
        int limit = params.radius != null ? params.radius : params.maxDistance;
        List<Location> result = new ArrayList<>();
        for (Location location : known) {
            GeoPoint point = location.getGeoPoint();
            if (point == null || location.getType() == Location.TYPE_CURRENT_POSITION) {
                continue;
            }
            double distance = GeoPoint.distance(center, point);
            if ((limit <= 0 || distance <= limit) && distance >= params.minDistance) {
                result.add(location);
            }
        }
        Collections.sort(result, new Comparator<Location>() {
            @Override
            public int compare(Location left, Location right) {
                return Double.compare(GeoPoint.distance(center, left.getGeoPoint()), GeoPoint.distance(center, right.getGeoPoint()));
            }
        });
        return limited(result, params.maxResults);
    }

    private static List<Location> named(List<Location> known, LocationRequestParams params) {
        List<String> names = new ArrayList<>(params.nameFilters);
        if (params.query != null && !params.query.isEmpty()) {
            names.add(params.query);
        }
        List<Location> result = new ArrayList<>();
        for (Location location : known) {
            String name = location.getName() != null ? location.getName().toLowerCase(Locale.ROOT) : "";
            for (String filter : names) {
                if (name.contains(filter.toLowerCase(Locale.ROOT))) {
                    result.add(location);
                    break;
                }
            }
        }
        return limited(result, params.maxResults);
    }

    private static List<Location> limited(List<Location> list, int maxResults) {
        return maxResults > 0 && list.size() > maxResults ? new ArrayList<>(list.subList(0, maxResults)) : list;
    }
}
