package app.connection.request;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.activity.RequestException;
import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionList;
import app.permission.LocationRationale;

import de.talnolor.app.AppContext;
import de.talnolor.data.Location;
import de.talnolor.data.request.ListenableRequest;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult_TripRefresh;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.CurrentPositionResolver;

import java.util.List;
import java.util.Map;

import quickwalk.QuickWalkRequest;

/**
 * A trip search with its parameters and its last result. Starting it runs the search on the
 * journey-planner server off the UI thread and hands the result, or the error, to the listeners;
 * a partial search (earlier or later) pages on from the last result.
 */
public class ConnectionRequest extends ListenableRequest<ConnectionRequest.Listener> {

    public interface Listener {
        void onResult(ConnectionRequest request, ConnectionList result);

        /**
         * The search failed; the exception carries the text to show.
         */
        default void onError(ConnectionRequest request, RequestException error) {
        }
    }

    /** A partial search: the section and whether earlier or later connections are wanted. */
    public static class PartialSearch {
        public final Connection connection;
        public final int sectionIndex;
        public final boolean later;
        public final int timeValue;

        public PartialSearch(Connection connection, int sectionIndex, boolean later, int timeValue) {
            this.connection = connection;
            this.sectionIndex = sectionIndex;
            this.later = later;
            this.timeValue = timeValue;
        }
    }

    /** Connections asked for by one search. */
    public static final int CONNECTION_COUNT = 4;

    public final Context context;
    public final QuickWalkRequest requestParams;
    public ConnectionList result;
    public PartialSearch partialSearch;

    public ConnectionRequest(Context context, QuickWalkRequest requestParams) {
        this.context = context;
        this.requestParams = requestParams;
    }

    @Override
    public void start() {
        if (cancelled) {
            return;
        }
        // A current-position start (or destination) is resolved to where the device is now, just
        // before a new search; without a position the resolver's dialogs show and none is sent.
        boolean start = requestParams.start.getType() == Location.TYPE_CURRENT_POSITION;
        Location here = start ? requestParams.start : requestParams.target;
        if (here.getType() == Location.TYPE_CURRENT_POSITION && partialSearch == null && context instanceof AppContext) {
            CurrentPositionResolver resolver = new CurrentPositionResolver((AppContext) context, (AppContext) context, new LocationRationale(context), here, (location, tag) -> {
                if (start) {
                    requestParams.start = location;
                } else {
                    requestParams.target = location;
                }
                new Thread(this::run).start();
            }, null);
            LocationServiceFactory.getLocationService(context).getLastLocation(resolver::start);
            return;
        }
        new Thread(this::run).start();
    }

    /**
     * Runs the search and tells the listeners, on the calling thread.
     */
    @WorkerThread
    public void run() {
        try {
            ConnectionList found = search();
            if (cancelled) {
                return;
            }
            result = found;
            notifyResult(found);
        } catch (RequestException e) {
            if (!cancelled) {
                notifyError(e);
            }
        }
    }

    private void notifyResult(ConnectionList list) {
        for (Listener listener : listeners) {
            listener.onResult(this, list);
        }
    }

    private void notifyError(RequestException error) {
        for (Listener listener : listeners) {
            listener.onError(this, error);
        }
    }

    /**
     * Searches for the request; a partial search of the overview (no connection) adds the page
     * before or after the last result to it, one for a section searches again from the section's
     * departure shifted by its time value.
     */
    @WorkerThread
    public ConnectionList search() throws RequestException {
        PartialSearch partial = partialSearch;
        partialSearch = null;
        JsonObject req = new JsonObject();
        req.add("depLoc", HciMapping.toRequestLocation(requestParams.start));
        req.add("arrLoc", HciMapping.toRequestLocation(requestParams.target));
        req.addProperty("numF", CONNECTION_COUNT);
        for (Map.Entry<String, Object> option : requestParams.optionValues.entrySet()) {
            req.add(option.getKey(), new Gson().toJsonTree(option.getValue()));
        }
        HciMapping.addFilters(req, requestParams);
        ConnectionList last = result;
        boolean paging = partial != null && partial.connection == null && last != null
                && (partial.later ? last.laterContext : last.earlierContext) != null;
        if (paging) {
            req.addProperty("ctxScr", partial.later ? last.laterContext : last.earlierContext);
        } else {
            DateAndTime time = requestParams.requestTime != null ? requestParams.requestTime : new DateAndTime();
            boolean departure = !requestParams.arrivalTime;
            if (partial != null && partial.connection != null) {
                Connection connection = partial.connection;
                time = connection.getDate().atTime(connection.getSection(partial.sectionIndex).getDepartureStop().getDepartureTime());
                time.addMinutes(partial.later ? partial.timeValue : -partial.timeValue);
                departure = true;
            }
            req.addProperty("date", HciMapping.toRequestDate(time));
            req.addProperty("time", HciMapping.toRequestTime(time));
            req.addProperty("outFrwd", departure);
        }
        HCIServiceResult_TripSearch res = (HCIServiceResult_TripSearch) new HciRequestClient(context).request(HCIServiceMethod.TRIP_SEARCH, req).getRes();
        List<Connection> connections = HciMapping.toConnections(res.getOutConL());
        if (paging) {
            if (partial.later) {
                connections.addAll(0, last.connections);
            } else {
                connections.addAll(last.connections);
            }
        }
        ConnectionList list = new ConnectionList(requestParams, connections);
        list.earlierContext = paging && partial.later ? last.earlierContext : res.getOutCtxScrB();
        list.laterContext = paging && !partial.later ? last.laterContext : res.getOutCtxScrF();
        return list;
    }

    /**
     * Asks the server for the connection again (by its context) off the UI thread; the listeners
     * get a list with the connection as it is now.
     */
    public void refresh(final Connection connection) {
        new Thread(() -> {
            try {
                JsonObject req = new JsonObject();
                req.addProperty("ctxRecon", connection.getId());
                HCIServiceResult_TripRefresh res = (HCIServiceResult_TripRefresh) new HciRequestClient(context).request(HCIServiceMethod.TRIP_REFRESH, req).getRes();
                notifyResult(new ConnectionList(requestParams, HciMapping.toConnections(res.getOutConL())));
            } catch (RequestException e) {
                notifyError(e);
            }
        }).start();
    }

    /**
     * Searches again for one section of the connection, earlier or later by the time value; with
     * no connection, the earlier or later connections of the whole search.
     */
    public void partialSearch(Connection connection, int sectionIndex, boolean later, int timeValue) {
        partialSearch = new PartialSearch(connection, sectionIndex, later, timeValue);
        start();
    }
}
