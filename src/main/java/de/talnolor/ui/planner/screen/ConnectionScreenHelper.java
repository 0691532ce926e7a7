package de.talnolor.ui.planner.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import app.actions2.ActionRunner;
import app.connection.details.ConnectionListController;
import app.connection.request.ConnectionRequest;
import app.data.ConnectionList;
import app.favorites.HistoryProvider;
import app.ui.ActionRunnable;

import connectiongroups.ConnectionGroupRequest;

import de.talnolor.data.TrackedJourney;
import de.talnolor.data.request.RequestResult;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

import flags.FlagsViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import quickwalk.QuickWalkRequest;

import requests.SearchRequest;

import screen.BackDispatcher;

/**
 * The connection overview of a trip search: it shows the request, runs the search (one request,
 * or one per connection group) and lists the results; for a subscribed connection it shows the
 * push alarm controls.
 */
public class ConnectionScreenHelper extends BackDispatcher {
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Shows the current time.
     */
    public interface TimeDisplay {
        void setCurrentTime(Calendar time);
    }

    /**
     * The chosen sort order of the results.
     */
    public static class SortOption {
        public final ConnectionSortMode sortMode;

        public SortOption(ConnectionSortMode sortMode) {
            this.sortMode = sortMode;
        }

        public ConnectionSortMode getSortMode() {
            return sortMode;
        }
    }

    /**
     * Builds the search from the entered request.
     */
    public static class RequestBuilder {
        public final QuickWalkRequest params;

        public RequestBuilder(QuickWalkRequest params) {
            this.params = params;
        }

        /**
         * @param validate whether the request must be complete
         */
        public RequestResult build(boolean validate) {
            if (validate && (params.start == null || params.target == null)) {
                return new RequestResult(RequestResult.UNKNOWN, null);
            }
            return new RequestResult();
        }
    }

    /**
     * Starts the loading of the results.
     */
    public final class SearchPresenter {
        public void start() {
            if (connectionRequest != null) {
                connectionRequest.start();
            } else if (groupRequest != null) {
                groupRequest.start();
            }
        }
    }

    /**
     * Takes the results of the connection groups into the list.
     */
    public final class GroupRequestListener extends ConnectionGroupRequest.Listener {
        @Override
        public void onGroupResult(String groupId, ConnectionList result) {
            results.add(result);
            updateLoadingState();
        }
    }

    /**
     * Updates the shown time every minute.
     */
    public final class ClockTask {
        public final ConnectionScreenHelper outer = ConnectionScreenHelper.this;
    }

    public QuickWalkRequest requestParams;
    public QuickWalkRequest quickWalkRequest;
    public QuickWalkRequest request;
    public int requestMode = 1;
    public ConnectionRequest connectionRequest;
    public ConnectionGroupRequest groupRequest;
    public GroupRequestListener groupRequestListener;
    public ConnectionGroupConfiguration groupsConfiguration;
    public SortOption sortOption;
    public ConnectionListController listController;
    public LinearLayout resultContainer;
    public final SearchRequest searchRequest = new SearchRequest();
    public final SearchPresenter presenter = new SearchPresenter();
    public final List<ConnectionList> results = new ArrayList<>();
    public final List<Runnable> pendingActions = new ArrayList<>();
    public boolean loading;
    public boolean ready;
    public Object tariffContext;

    public TrackedJourney subscription;
    public View contentView;
    public FlagsViewModel flagsViewModel;
    public View subscribeButton;
    public View reminderButton;
    public CompoundButton pauseSwitch;
    public View subscribeOptionsButton;
    public final MutableLiveData<Boolean> subscribable = new MutableLiveData<>(false);
    public TimeDisplay timeView;

    public static void refresh(ConnectionScreenHelper helper) {
        helper.clearResults();
        helper.startSearch();
        helper.presenter.start();
    }

    public static void reloadConnections(ConnectionScreenHelper helper) {
        refresh(helper);
    }

    public static void refreshStatus(ConnectionScreenHelper helper) {
        helper.updateLoadingState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSimpleMenuAction(de.talnolor.common.R.string.haf_shortcut_editor_screen_title, 0, new ActionRunner(this));
    }

    /**
     * Runs the action once the screen is ready, at once if it already is.
     */
    public void runWhenReady(Runnable action) {
        if (ready) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ready = true;
        List<Runnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ready = false;
    }

    public void setRequest(QuickWalkRequest params) {
        this.request = params;
        this.requestParams = params;
        this.connectionRequest = params != null ? new ConnectionRequest(getContext(), params) : null;
        if (connectionRequest != null) {
            connectionRequest.addListener((searched, list) -> {
                // A search done counts for the history and the launcher shortcuts.
                HistoryProvider.addTripHistory(params);
                new ActionRunnable(this, requireContext()).run();
                results.add(list);
                loading = false;
                updateLoadingState();
            });
        }
    }

    public RequestBuilder getRequest() {
        return request != null ? new RequestBuilder(request) : null;
    }

    public SearchRequest getSearchRequest() {
        return searchRequest;
    }

    public void prepareRequest() {
        results.clear();
    }

    public void clearErrors() {
        searchRequest.onlineStatus = new de.talnolor.data.request.RequestStatus(de.talnolor.data.request.RequestStatus.ErrorType.NONE, 0);
        searchRequest.offlineStatus = searchRequest.onlineStatus;
    }

    public void showRequest(QuickWalkRequest params) {
        setRequest(params);
    }

    public void startSearch() {
        loading = true;
        updateLoadingState();
    }

    public void clearResults() {
        results.clear();
    }

    public void updateHeader() {
        setTitle(requestParams != null && requestParams.target != null ? requestParams.target.getName() : null);
    }

    public void updateViews() {
        updateLoadingState();
    }

    public void updateLoadingState() {
        if (resultContainer != null) {
            resultContainer.setAlpha(loading && results.isEmpty() ? 0.5f : 1f);
        }
    }

    public boolean canSubscribe() {
        return subscription == null && !results.isEmpty();
    }

    public Object getTariffContext() {
        return tariffContext;
    }
}
