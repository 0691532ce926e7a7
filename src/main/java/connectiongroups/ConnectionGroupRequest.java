/*
 * Creates one ConnectionRequest per group in the configuration, all with the same request
 * parameters, and keys them by group id. Each group's result is stored in a shared cache under its
 * id and, unless this request is cancelled, passed to every listener together with the group id.
 * start empties the cache and starts the group requests in configuration order. cancel runs the
 * base cancel and then cancels every group request.
 */
package connectiongroups;

import android.content.Context;

import app.connection.request.ConnectionRequest;
import app.data.ConnectionList;

import de.talnolor.data.request.ListenableRequest;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

import groups.ConnectionGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quickwalk.QuickWalkRequest;

/**
 * One trip search per connection group. The results are collected per group; the listeners are
 * told about each configured group.
 */
public class ConnectionGroupRequest extends ListenableRequest<ConnectionGroupRequest.Listener> {

    /**
     * Told when a group's configuration applies and when results of a group arrive.
     */
    public abstract static class Listener extends ConnectionGroups.GroupConfigListener {
        public abstract void onGroupResult(String groupId, ConnectionList result);
    }

    /**
     * The results received so far, by group id.
     */
    public static class ResultCache {
        /**
         * Written under a lock on the ResultCache object, because group results can arrive from
         * several requests. Other code that reads the map should hold the same lock.
         */
        public final Map<String, ConnectionList> results = new HashMap<>();
    }

    public final Context context;
    public final QuickWalkRequest requestParams;
    public final ConnectionGroupConfiguration configuration;
    public final ConnectionSortMode sortMode;
    public final List<String> groupIds = new ArrayList<>();
    /**
     * The linked map keeps the configuration order when cancel walks its values.
     */
    public final Map<String, ConnectionRequest> requests = new LinkedHashMap<>();
    public final ResultCache resultCache = new ResultCache();

    public ConnectionGroupRequest(Context context, QuickWalkRequest requestParams, ConnectionGroupConfiguration configuration, ConnectionSortMode sortMode) {
        this.context = context;
        this.requestParams = requestParams;
        this.configuration = configuration;
        this.sortMode = sortMode;
        for (ConnectionGroupConfiguration group : configuration.getGroups()) {
            // A final local copy, so the anonymous listener below files its result under this
            // group.
            final String groupId = group.getId();
            groupIds.add(groupId);
            ConnectionRequest request = new ConnectionRequest(context, requestParams);
            request.setListener(new ConnectionRequest.Listener() {
                @Override
                public void onResult(ConnectionRequest source, ConnectionList result) {
                    // The result is stored even after cancellation, so the cache can hold late
                    // results. Only the listener calls are skipped.
                    synchronized (resultCache) {
                        resultCache.results.put(groupId, result);
                    }
                    if (!cancelled) {
                        for (Listener listener : listeners) {
                            listener.onGroupResult(groupId, result);
                        }
                    }
                }
            });
            requests.put(groupId, request);
        }
    }

    @Override
    public void start() {
        synchronized (resultCache) {
            // Results from an earlier run are dropped before the new requests start.
            resultCache.results.clear();
        }
        for (String groupId : groupIds) {
            requests.get(groupId).start();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        for (ConnectionRequest request : requests.values()) {
            request.cancel();
        }
    }
}
