/*
 * Runs and shows a trip search as a screen. setRequest builds a fresh ConnectionRequest whose
 * listener sorts each result, drops results of replaced requests and finishes the search on the UI
 * thread. refresh, runSearch and scroll clear or extend the results and mark the screen as
 * loading; setLoadingState keeps the loading flag, the request model's state and the pull flag in
 * step and posts the view updates. Views are built in code and released in onDestroyView while
 * results stay in fields, so a new view shows them again. A commuter alarm set-up for the
 * request's route is offered too.
 */
package de.talnolor.ui.planner.screen;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.activity.RequestException;
import app.connection.details.ConnectionDetailsScreen;
import app.connection.details.ConnectionListAdapter;
import app.actions2.ActionRunner;
import app.connection.details.ConnectionListController;
import app.connection.details.ConnectionRequester;
import app.connection.request.ConnectionRequest;
import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionTimeUtils;
import app.data.ConnectionList;
import app.planner.actions.PlannerClickListener;
import app.planner.actions.LaterConnectionsClickListener;
import app.planner.actions.PlannerLoadingUpdater;
import app.planner.actions.PlannerProgressUpdater;
import app.planner.actions.PushIntervalScreen;
import app.push.model.PushViewModel;
import app.push.subscriptions.PushSubscriptionFragment;
import app.planner.actions.SearchButtonListener;
import app.favorites.HistoryProvider;
import app.ui.ActionRunnable;

import connection.ConnectionScreen;

import connectiongroups.ConnectionGroupRequest;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TrackedJourney;
import de.talnolor.data.request.RequestResult;
import de.talnolor.data.request.RequestStatus;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StringUtils;

import flags.FlagsViewModel;

import pushmodel.PushSubscribeViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import planner.SortChangeHandler;

import quickwalk.QuickWalkRequest;

import request.RequestModel.RequestState;

import requests.SearchRequest;

import scope.ScreenContextHelper;

import screen.ToolbarButton;

/**
 * The connection overview of a trip search: it shows the request, runs the search (one request,
 * or one per connection group) and lists the results; for a subscribed connection it shows the
 * push alarm controls.
 */
public class ConnectionScreenHelper extends ConnectionScreen implements PushIntervalScreen {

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
        /**
         * The request the builder checks; update replaces it only when given a non-null one.
         */
        public QuickWalkRequest params;
        /**
         * Used only for the text of the same-locations error; without it that error has no
         * message.
         */
        @Nullable
        public final android.content.Context context;

        public RequestBuilder(QuickWalkRequest params) {
            this(params, null);
        }

        public RequestBuilder(QuickWalkRequest params, @Nullable android.content.Context context) {
            this.params = params;
            this.context = context;
        }

        /**
         * Takes the given request, or with null keeps the current one; with newTime a request for
         * "now" is searched for the current time again.
         */
        public void update(@Nullable QuickWalkRequest params, boolean newTime) {
            if (params != null) {
                this.params = params;
            }
        }

        /**
         * @param validate whether the request must be complete; start and target must then differ
         */
        public RequestResult build(boolean validate) {
            // A missing start or target fails validation with no message; without validate any
            // request, even an incomplete one, passes.
            if (validate && (params.start == null || params.target == null)) {
                return new RequestResult(RequestResult.UNKNOWN, null);
            }
            // Start and target count as the same when their history keys are equal; the check
            // above ensures both exist here.
            if (validate && params.start.getHistoryKey().equals(params.target.getHistoryKey())) {
                return new RequestResult(RequestResult.UNKNOWN, context != null ? context.getString(R.string.haf_error_same_locations) : null);
            }
            return new RequestResult();
        }
    }

    /**
     * Starts the loading of the results.
     */
    public final class SearchPresenter {
        /**
         * Searches the request again.
         */
        public void reload() {
            refresh(ConnectionScreenHelper.this);
        }

        /**
         * Starts the single connection request if there is one, else the group request; with
         * neither nothing happens.
         */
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
            // Each finished group is appended, so the list fills group by group and the dimming is
            // lifted with the first one.
            results.add(result);
            updateLoadingState();
        }
    }

    /**
     * Updates the shown time every minute.
     */
    public final class ClockTask {
        public final ConnectionScreenHelper screen = ConnectionScreenHelper.this;
    }

    /**
     * Runs the screen's search; its loader searches again.
     */
    public final class RequestController {
        public SearchPresenter getLoader() {
            return presenter;
        }
    }

    public QuickWalkRequest requestParams;
    public QuickWalkRequest quickWalkRequest;
    public QuickWalkRequest request;
    public int requestMode = 1;
    /**
     * Replaced on every setRequest; result listeners compare against this field to ignore results
     * of older requests.
     */
    public ConnectionRequest connectionRequest;
    public ConnectionGroupRequest groupRequest;
    public GroupRequestListener groupRequestListener;
    public ConnectionGroupConfiguration groupsConfiguration;
    public SortOption sortOption;
    public ConnectionListController listController;
    public LinearLayout resultContainer;
    public final SearchRequest searchRequest = new SearchRequest();
    public final SearchPresenter presenter = new SearchPresenter();
    /**
     * A single search leaves exactly one list here; group searches append one list per group.
     */
    public final List<ConnectionList> results = new ArrayList<>();
    /**
     * Actions queued by runWhenReady while the screen is not resumed; onResume runs and empties
     * them.
     */
    public final List<Runnable> pendingActions = new ArrayList<>();
    public boolean loading;
    /**
     * True between onResume and onPause.
     */
    public boolean ready;
    public Object tariffContext;

    public TrackedJourney subscription;
    public View contentView;
    public FlagsViewModel flagsViewModel;
    public View subscribeButton;
    public View reminderButton;
    public CompoundButton pauseSwitch;
    public View subscribeOptionsButton;
    /**
     * Set when a search finishes: true only when the request has no subscription and results are
     * held. It also serves as the enabled state of the commuter alarm.
     */
    public final MutableLiveData<Boolean> subscribable = new MutableLiveData<>(false);
    /** Whether a commuter alarm is offered for the request. */
    public final MutableLiveData<Boolean> pushIntervalVisible = new MutableLiveData<>(false);
    public TimeDisplay timeView;

    /** The overview: the request, earlier, the connections, later. */
    public ViewGroup container;
    /** Set when a loading update came before the views. */
    public boolean layoutPending;
    public TextView headerView;
    public SwipeRefreshLayout swipeRefresh;
    /** Whether the search runs for a pull on the list. */
    public boolean refreshing;
    public CustomListView listView;
    public ConnectionListAdapter listAdapter;
    @Nullable
    public MatrixView matrixView;
    public View loadingOverlay;
    public View globalProgress;
    /** The running search shows its progress above the list. */
    public boolean showGlobalProgress = true;
    /** Earlier and later connections. */
    public Button earlierButton;
    public Button laterButton;
    @Nullable
    public View emptyButton;
    public Button searchButton;
    public ToolbarButton toolbarButton;
    /** The search that runs, null when none does. */
    @Nullable
    public ConnectionRequest pendingRequest;
    /** The connections shown. */
    @Nullable
    public ConnectionList connectionList;
    public final MutableLiveData<Boolean> resultsState = new MutableLiveData<>(false);
    public RequestBuilder searchInput;
    public final RequestController requestController = new RequestController();

    /**
     * Both the requester's sort-change hook and the toolbar refresh action run a full refresh:
     * clear, start, and search again.
     */
    public ConnectionScreenHelper() {
        // A changed sort order searches again; the results come sorted.
        requester = new ConnectionRequester(() -> reloadConnections(this));
        toolbarButton = addMenuAction(new RefreshMenuAction(5, () -> ConnectionScreenHelper.reloadConnections(this)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.haf_title_connections);
        addSimpleMenuAction(R.string.haf_shortcut_editor_screen_title, 0, new ActionRunner(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole layout is built in code: a header, a hidden progress bar, the search button
        // and the sort controls above a pull-to-refresh list framed by earlier and later buttons,
        // with a centred loading overlay over everything.
        android.content.Context context = requireContext();
        FrameLayout root = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        // setPadding takes pixels, so these are 16 raw pixels whatever the screen density.
        headerView.setPadding(16, 16, 16, 16);
        column.addView(headerView);
        globalProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        ((ProgressBar) globalProgress).setIndeterminate(true);
        globalProgress.setVisibility(View.GONE);
        column.addView(globalProgress);
        searchButton = new Button(context);
        searchButton.setText(R.string.haf_search);
        searchButton.setOnClickListener(new SearchButtonListener(this));
        column.addView(searchButton);
        // sortHeader, sortOptions and sortSettings are inherited; changes in the sort options go
        // to a SortChangeHandler for this screen.
        sortHeader = new TextView(context);
        column.addView(sortHeader);
        sortOptions = new ConnectionSortOptionsLayout(context, sortSettings);
        sortOptions.adapter.listener = new SortChangeHandler(this);
        column.addView(sortOptions);
        updateSortHeader(this);
        swipeRefresh = new SwipeRefreshLayout(context);
        // The refreshing flag marks a pull-started search; setLoadingState clears it when loading
        // ends.
        swipeRefresh.setOnRefreshListener(() -> {
            refreshing = true;
            new PlannerClickListener(this).onClick(swipeRefresh);
        });
        NestedScrollView scrollView = new NestedScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        earlierButton = new Button(context);
        earlierButton.setText(R.string.haf_connections_earlier);
        // Earlier connections go straight to scroll(false); later ones go through
        // LaterConnectionsClickListener.
        earlierButton.setOnClickListener(v -> scroll(false));
        list.addView(earlierButton);
        listView = new CustomListView(context);
        // The adapter starts with whatever list the screen still holds, which is null before the
        // first result.
        listAdapter = new ConnectionListAdapter(context, connectionList, false, null);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((group, row, position) -> showDetails(position));
        list.addView(listView);
        laterButton = new Button(context);
        laterButton.setText(R.string.haf_connections_later);
        laterButton.setOnClickListener(new LaterConnectionsClickListener(this));
        list.addView(laterButton);
        scrollView.addView(list);
        swipeRefresh.addView(scrollView);
        // Height 0 with weight 1 gives the list all height left below the header and controls.
        column.addView(swipeRefresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(column);
        loadingOverlay = new ProgressBar(context);
        loadingOverlay.setVisibility(View.GONE);
        root.addView(loadingOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // resultContainer is the column updateLoadingState dims while a search has no results yet.
        resultContainer = list;
        contentView = root;
        this.container = root;
        // Results found while no view existed are shown now, since they were kept in fields.
        updateHeader();
        showResults();
        // Replays the current loading state on the UI thread when layoutPending is set.
        if (layoutPending) {
            AppUtils.runOnUiThread(new PlannerLoadingUpdater(this, loading, searchRequest.requestModel.getState()));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Results that arrive later are kept for the next view.
        this.container = null;
        listAdapter = null;
        headerView = null;
    }

    /**
     * Sets whether the screen searches; the views follow on the UI thread.
     */
    public static void setLoadingState(ConnectionScreenHelper screen, boolean loading, RequestState mode) {
        // May run on any thread: the fields are set directly and both view updates are posted to
        // the UI thread. When loading stops the request model goes back to NOP and the pull flag
        // is cleared.
        screen.loading = loading;
        screen.searchRequest.requestModel.setState(loading ? mode : RequestState.NOP);
        if (!loading) {
            screen.refreshing = false;
        }
        AppUtils.runOnUiThread(new PlannerLoadingUpdater(screen, loading, mode));
        AppUtils.runOnUiThread(new PlannerProgressUpdater(screen));
    }

    /**
     * Searches the request of the input again (off the UI thread).
     */
    public void runSearch(RequestBuilder input) {
        // Compared by reference: only a different request object goes through setRequest and so
        // gets a new ConnectionRequest.
        if (input.params != request) {
            setRequest(input.params);
        }
        clearResults();
        // Without a connection request the results are only cleared and no search starts.
        if (connectionRequest != null) {
            pendingRequest = connectionRequest;
            connectionRequest.start();
        }
    }

    /**
     * The later connections of the list.
     */
    public void scrollLater() {
        scroll(true);
    }

    /**
     * Adds the earlier or later connections to the list.
     */
    public void scroll(boolean later) {
        // Ignored while a search runs or before a request exists, so two scrolls cannot overlap.
        if (connectionRequest == null || loading) {
            return;
        }
        setLoadingState(this, true, RequestState.SCROLL);
        pendingRequest = connectionRequest;
        // Same request object as the main search, so its result listener finishes this scroll too.
        connectionRequest.partialSearch(null, -1, later, 0);
    }

    /**
     * The order of connections for a sort type: by departure, arrival, travel time or changes.
     */
    public static Comparator<Connection> sortOrder(TalnolorDataTypes.ConnectionSortType type) {
        // All orders are ascending. ARRIVAL joins the connection's date with its arrival time;
        // DURATION and CHANGES compare duration and section count; any other type compares
        // departure time.
        switch (type) {
            case ARRIVAL:
                return Comparator.comparingLong(connection -> connection.getDate().atTime(connection.getArrival().getArrivalTime()).getMillis());
            case DURATION:
                return Comparator.comparingInt(Connection::getDuration);
            case CHANGES:
                return Comparator.comparingInt(Connection::getSectionCount);
            default:
                return Comparator.comparingLong(connection -> ConnectionTimeUtils.getDeparture(connection).getMillis());
        }
    }

    /**
     * Whether the connections are shown on a map; the overview is a list.
     */
    public boolean isMapMode() {
        return false;
    }

    /**
     * Opens the details of the connection at the position.
     */
    public void showDetails(int position) {
        // Positions at or past the end of the list, or no list at all, open nothing.
        if (connectionList == null || position >= connectionList.getConnectionCount()) {
            return;
        }
        // The details screen gets the whole list and the request as well as the tapped connection.
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connectionList.get(position));
        builder.connectionList = connectionList;
        builder.request = connectionRequest;
        ((de.talnolor.app.screennavigation.ScreenNavigation) getViewSwitcher()).showScreen(builder.build(), 7);
    }

    /**
     * Shows the connections found, or the message why there are none.
     */
    public void showResults() {
        // Returns at once without a view; otherwise it points the adapter at the current list,
        // even a null one.
        if (listAdapter == null) {
            return;
        }
        listAdapter.dataProvider = connectionList;
        RequestStatus status = searchRequest.onlineStatus;
        // A server error shows the stored error text, an empty result the no-connections message;
        // any other status shows no text. E.g. a search that found 0 connections was given
        // NO_RESULTS by the result listener and shows that message.
        if (status.errorType == RequestStatus.ErrorType.SERVER) {
            listAdapter.setText(errorText);
        } else if (status.errorType == RequestStatus.ErrorType.NO_RESULTS) {
            listAdapter.setText(getString(R.string.haf_error_no_connections));
        } else {
            listAdapter.setText(null);
        }
        listAdapter.onItemsChanged();
    }

    /** The text of the last error of the search. */
    @Nullable
    public String errorText;

    /**
     * Order matters: the old results go first, then startSearch marks the screen loading and
     * records history, and only then does the request start.
     */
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

    /**
     * Runs the action once the screen is ready, at once if it already is.
     */
    public void runWhenReady(Runnable action) {
        // Runs at once while resumed; otherwise queued until the next onResume.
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
        // Copying and clearing before running means each queued action runs once, and the loop
        // walks a list no action can change.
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
        // A null request leaves no connection request, so scroll and runSearch start nothing until
        // a new one is set.
        this.connectionRequest = params != null ? new ConnectionRequest(getContext(), params) : null;
        if (connectionRequest != null) {
            connectionRequest.addListener(new ConnectionRequest.Listener() {
                @Override
                public void onResult(ConnectionRequest searched, ConnectionList list) {
                    // Sorting happens on the thread that delivers the result, by the sort type
                    // chosen at that moment.
                    list.connections.sort(sortOrder(sortSettings.connectionSortType));
                    AppUtils.runOnUiThread(() -> {
                        // A result of a request that has been replaced in the meantime is dropped.
                        if (searched != connectionRequest) {
                            return;
                        }
                        // A search done counts for the launcher shortcuts (while the screen is shown).
                        if (getContext() != null) {
                            new ActionRunnable(ConnectionScreenHelper.this, getContext()).run();
                        }
                        results.clear();
                        results.add(list);
                        connectionList = list;
                        // A result with no connections is marked NO_RESULTS, any other NONE, each
                        // carrying the connection count.
                        searchRequest.onlineStatus = new RequestStatus(list.getConnectionCount() == 0
                                ? RequestStatus.ErrorType.NO_RESULTS : RequestStatus.ErrorType.NONE, list.getConnectionCount());
                        finishSearch();
                    });
                }

                @Override
                public void onError(ConnectionRequest searched, RequestException error) {
                    AppUtils.runOnUiThread(() -> {
                        if (searched != connectionRequest) {
                            return;
                        }
                        // An error leaves connectionList as it is, stores the message and marks a
                        // server error with a count of 0.
                        errorText = error.errorMessage;
                        searchRequest.onlineStatus = new RequestStatus(RequestStatus.ErrorType.SERVER, 0);
                        finishSearch();
                    });
                }
            });
        }
        // searchInput is rebuilt for each request; getRequest hands it out only while a request is
        // set.
        searchInput = new RequestBuilder(params, getContext());
        AppUtils.runOnUiThread(this::updateHeader);
    }

    public void finishSearch() {
        // finishSearch is called from the listeners' UI-thread runnables, which
        // subscribable.setValue requires.
        pendingRequest = null;
        // Called on the UI thread: the loading update shows the results at once (PlannerRefreshUpdater).
        setLoadingState(this, false, RequestState.NOP);
        subscribable.setValue(canSubscribe());
    }

    public RequestBuilder getRequest() {
        return request != null ? searchInput : null;
    }

    public SearchRequest getSearchRequest() {
        return searchRequest;
    }

    public void prepareRequest() {
        results.clear();
    }

    public void clearErrors() {
        // Online and offline status share one NONE object, and the error text is dropped.
        searchRequest.onlineStatus = new RequestStatus(RequestStatus.ErrorType.NONE, 0);
        searchRequest.offlineStatus = searchRequest.onlineStatus;
        errorText = null;
    }

    public void showRequest(QuickWalkRequest params) {
        setRequest(params);
    }

    public void startSearch() {
        // A search started counts for the history.
        if (request != null) {
            // Each started search of a set request is added to the trip history.
            HistoryProvider.addTripHistory(request);
        }
        pendingRequest = connectionRequest;
        setLoadingState(this, true, RequestState.SEARCH);
        updateLoadingState();
    }

    /**
     * Also drops the result stored on the connection request; the adapter update is posted to the
     * UI thread.
     */
    public void clearResults() {
        results.clear();
        connectionList = null;
        if (connectionRequest != null) {
            connectionRequest.result = null;
        }
        AppUtils.runOnUiThread(this::showResults);
    }

    /**
     * Shows from where to where and when the request searches.
     */
    public void updateHeader() {
        if (headerView == null || requestParams == null) {
            return;
        }
        // E.g. start A and target B give "A → B" on one line and the departure or arrival label
        // with the formatted request time on the next.
        String route = (requestParams.start != null ? requestParams.start.getName() : "") + " \u2192 "
                + (requestParams.target != null ? requestParams.target.getName() : "");
        String when = StringUtils.getRequestTime(requireContext(), requestParams.requestTime);
        headerView.setText(route + "\n" + getString(requestParams.arrivalTime ? R.string.haf_arrival : R.string.haf_departure) + " " + when);
    }

    public void updateViews() {
        updateLoadingState();
    }

    public void updateLoadingState() {
        if (resultContainer != null) {
            // Half transparent only while loading with no result yet; with the first group result
            // in, full opacity returns even though loading continues.
            resultContainer.setAlpha(loading && results.isEmpty() ? 0.5f : 1f);
        }
    }

    public boolean canSubscribe() {
        // A connection that is already subscribed, or a search with no results, cannot be
        // subscribed.
        return subscription == null && !results.isEmpty();
    }

    public Object getTariffContext() {
        return tariffContext;
    }

    @Override
    public LiveData<Boolean> getPushIntervalEnabled() {
        return subscribable;
    }

    @Override
    public LiveData<Boolean> getPushIntervalVisible() {
        return pushIntervalVisible;
    }

    @Override
    public void preparePushInterval() {
        // Visible when the app configuration enables the interval push mode.
        pushIntervalVisible.setValue(MainConfig.instance.isModeEnabled(PushViewModel.MODE_INTERVAL));
    }

    /**
     * Opens the set-up of a commuter alarm between the start and target of the request: its
     * window starts at the request's time (now without one) and has the shortest length.
     */
    @Override
    public void showPushIntervalSetup() {
        IntervalPushAbo abo = new IntervalPushAbo();
        abo.setDepartureLocation(requestParams.start);
        abo.setArrivalLocation(requestParams.target);
        // The window starts at the request's time, or at a new DateAndTime when the request has
        // none, and ends the configured minimum interval later; e.g. begin b and minimum m give b
        // to b + m.
        int begin = (requestParams.requestTime != null ? requestParams.requestTime : new DateAndTime()).getTime();
        abo.setIntervalBegin(begin);
        abo.setIntervalEnd(begin + MainConfig.instance.getMinimumInterval());
        // The abo is handed to the subscription view model of this screen's scope before the
        // subscription screen for the same scope is opened.
        ScreenContextHelper.viewModelProvider(this).get(PushSubscribeViewModel.class).setAbo(abo, true);
        ((ScreenNavigation) getViewSwitcher()).showScreen(PushSubscriptionFragment.newInstance(ScreenContextHelper.getScopeName(this), null), 7);
    }
}
