/*
 * Displays the stops of a journey in a RecyclerView and lets the user refresh it, open its map or
 * subscribe to it. onCreate builds the header and footer message adapters, but only when a journey
 * is already set. onCreateView then inflates the layout, attaches the adapter through
 * setupAdapter, wires the swipe refresh, header and push views, and calls updateContent. Work from
 * other threads is posted through AppUtils.runOnUiThread, with runnables that receive this
 * fragment. The loading flag is set by showLoading and cleared on error, and through
 * isReadyToDisplay it decides whether the subscribe button and push action show. onResume and
 * onPause use the adapter, so the view must have been created first.
 */
package app.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopSequenceHeaderView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.MemoryLeakFragmentCounter;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.material.SwipeRefreshLayoutUtils;

import app.activity.AppFeatures;
import app.activity.MapViewModelProvider;
import app.actions.DispatchTask;
import app.actions2.ActionRunner;
import app.connection.details.ConnectionMessageViewProvider;
import app.connection.details.JourneyDetailsAdapter;
import app.connection.details.LocationAdapterBase;
import app.data.JourneyStops;
import app.journey.JourneyUpdateListener;
import app.listeners.ListenerWrapper;
import app.loader.JourneyDetailsLoadJob;
import app.loader.JourneyDetailsRequest;
import app.push.subscriptions.AboBoardingScreen;
import app.refresh.SwipeRefreshListener;
import scope.ScreenContextHelper;
import styles.StyleSheetRegistry;
import app.ui.ActionRunnable;
import app.viewmodels.ScreenViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import viewmodel.AboBoardingViewModel;

/**
 * A screen fragment showing the details of all stops in a journey.
 */
public class JourneyDetailsFragment extends Fragment implements LoadDataCallback, JourneyUpdateListener, JourneyDetailsAdapter.ItemClickListener {

    public static final int defaultFlag = 0;

    /**
     * Can be null. getJourneyStops, onCreate and setupAdapter check for that; the push checks
     * dereference it only after isReadyToDisplay has confirmed the stops exist.
     */
    public Journey journey;
    /**
     * Stop to scroll to, matched by location in scrollToStop; null means no scrolling.
     */
    public final Stop stop;
    public final JourneyDetailsScreen detailsHost;
    /**
     * Cast to JourneyDetailsScreen.JourneyMapCallback when the enter animation ends and when the
     * map is clicked, so any other implementation fails with a ClassCastException there.
     */
    public final ScreenCallback callback;
    public final ViewSwitcher navigator;
    /**
     * Released in onDestroyView.
     */
    public final MapViewModelProvider dataProvider;
    public StopClickCallback stopClickListener;
    public RecyclerView recyclerView;
    public JourneyDetailsAdapter adapter;

    /**
     * Layout der Seite
     */
    public ViewGroup container;

    /**
     * Direction header of the journey.
     */
    public JourneyDirectionView directionView;
    /**
     * Stop sequence header of the journey.
     */
    public StopSequenceHeaderView headerView;
    /**
     * Refresh behaviour
     */
    public SwipeRefreshLayout swipeRefresh;
    public MapQuickAction quickActions;
    /**
     * Flag, indicating whether {@link JourneyDetailsFragment} is currently loading or not.
     */
    public boolean loading;

    /**
     * @see JourneyDetailsAdapter#upperAdapter
     */
    public LocationAdapterBase<JourneyStops> headerAdapter;

    /**
     * @see JourneyDetailsAdapter#lowerAdapter
     */
    public LocationAdapterBase<JourneyStops> footerAdapter;
    public LocationAdapterBase<JourneyStops> headerInfoAdapter;

    /**
     * Opens the subscription screen for this journey.
     *
     * @see AboBoardingScreen
     */
    public View pushView;
    /**
     * Taken from the detailsHost provider in onCreate; showJourneyDialog writes the journey and
     * stop indices into it for the subscription screen.
     */
    public AboBoardingViewModel viewModel;

    public JourneyDetailsFragment(@NonNull ViewSwitcher navigator, @NonNull MapViewModelProvider dataProvider, @Nullable Journey journey, @Nullable Stop stop, @NonNull JourneyDetailsScreen detailsHost, @NonNull ScreenCallback callback) {
        this.journey = journey;
        this.stop = stop;
        this.detailsHost = detailsHost;
        this.callback = callback;
        this.navigator = navigator;
        this.dataProvider = dataProvider;
        // Registers every new instance with the shared leak counter.
        MemoryLeakFragmentCounter.getInstance().add(this);
    }

    /**
     * Requests a refresh. The refresh is done in the UI thread, so it's safe to call
     * this from anywhere.
     */
    public final void scheduleRefresh() {
        // onResume calls this, so each resume posts one refresh.
        AppUtils.runOnUiThread(new app.activity.ActionRunnable(this));
    }

    public final void updateContent() {
        // Called at the end of onCreateView, from showLoading and after a loading error.
        AppUtils.runOnUiThread(new ActionRunner(this));
    }

    /**
     * Lets you update the data displayed by this fragment to a new {@link Journey}.
     * The update is done in the UI thread, so it's safe to call this from anywhere.
     *
     * @param journey the new journey to display
     */
    @Override
    public void onJourneyUpdated(Journey journey) {
        // setJourney calls this before onLoadingComplete.
        AppUtils.runOnUiThread(new ActionRunnable(this, journey));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenViewModel activityViewModel = new ViewModelProvider(ScreenContextHelper.getStoreOwner(this, requireActivity()),
                requireActivity().getDefaultViewModelProviderFactory()).get(ScreenViewModel.class);
        // Uses the provider scoped to detailsHost, which is the scope AboBoardingScreen is later
        // given in showJourneyDialog.
        viewModel = ScreenContextHelper.getProvider(detailsHost).get(AboBoardingViewModel.class);
        // Without a journey the three adapters stay null, and setupAdapter passes those nulls to
        // JourneyDetailsAdapter.
        if (journey != null) {
            StyleSheetRegistry registry = StyleSheetRegistry.getInstance(requireContext());
            // Each adapter takes its style entry by name and the stops list current at creation; a
            // later journey change does not rebuild them here.
            headerAdapter = new ConnectionMessageViewProvider<>(requireContext(), registry.entries.get("JourneyDetailsHeader"), getJourneyStops());
            footerAdapter = new ConnectionMessageViewProvider<>(requireContext(), registry.entries.get("JourneyDetailsFooter"), getJourneyStops());
            headerInfoAdapter = new ConnectionMessageViewProvider<>(requireContext(), registry.entries.get("JourneyDetailsHeaderInfo"), getJourneyStops());
        }
    }

    public class MapQuickAction extends QuickactionView.ActionConfig {

        public AppFeatures features = AppFeatures.INSTANCE;

        @Override
        public boolean isMapActionVisible() {
            // With no stored keys this is false: USE_MAPS defaults to true, but
            // JOURNEY_DETAILS_MAP_COMMAND also defaults to true and is negated.
            return features.getBoolean("USE_MAPS", true) && !AppUtils.isTabletLayout && !features.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true);
        }

        @Override
        public boolean isPushActionVisible() {
            // Same rule as updateSubscribeButton; isReadyToDisplay is evaluated before
            // journey.isSubscribable(), so the dereference runs only when a journey exists.
            return features.isFeatureEnabled(4) && (features.isModeEnabled(2) || features.isModeEnabled(1)) && isReadyToDisplay() && journey.isSubscribable();
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Zero means no animation resource was given, so the default behaviour is used.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((JourneyDetailsScreen.JourneyMapCallback) callback).owner.updateMenuVisibility();
                // A Handler without a looper binds to the current thread's looper, here the main
                // thread that runs animation callbacks; isMapVisible is cleared 300 ms after the
                // menu update.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((JourneyDetailsScreen.JourneyMapCallback) callback).owner.isMapVisible = false;
                        handler.removeCallbacks(this);
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The AnimationSet is created with shareInterpolator set to true and wraps the loaded
        // animation, which carries the listener.
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(anim);
        return as;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Not attached to the parent here; the returned container is attached by the fragment
        // manager.
        container = (ViewGroup) inflater.inflate(R.layout.haf_screen_journey_details_container, parent, false);

        recyclerView = container.findViewById(R.id.rv_journey_details);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // Must follow the recyclerView assignment, because setupAdapter calls setAdapter on it.
        setupAdapter();

        swipeRefresh = container.findViewById(de.talnolor.common.R.id.swipe_refresh);

        // The layout may lack a swipe refresh view.
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh);
            // Pull-to-refresh is enabled only when both the app feature and the host allow it.
            swipeRefresh.setEnabled(AppFeatures.INSTANCE.isSwipeRefreshEnabled() && detailsHost.isUseAsDepartureAllowed());
        }

        // Searched in this layout and then from the parent's root view, so the header can be found
        // outside this fragment's own layout.
        directionView = container.getRootView().findViewById(de.talnolor.common.R.id.journey_details_head);
        if (directionView == null && parent != null) {
            directionView = parent.getRootView().findViewById(de.talnolor.common.R.id.journey_details_head);
        }

        // Optional in the layout; when present, its visibility follows the same rule as the push
        // action.
        pushView = container.findViewById(de.talnolor.common.R.id.text_journey_set_push);
        if (pushView != null) {
            updateSubscribeButton(pushView);
        }

        headerView = container.findViewById(de.talnolor.common.R.id.connection_overview_summary_header);

        // Called again after setupAdapter because pushView was still unset during setupAdapter's
        // own call, so only this call gives it a click listener.
        bindListeners();

        updateContent();

        return container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter field outlives the view; clearing it from the list lets setupAdapter
        // reattach the same instance when the view is recreated.
        dataProvider.release();
        recyclerView.setAdapter(null);
    }

    @Override
    public void onLoadingComplete() {
        AppUtils.runOnUiThread(new DispatchTask(this));
    }


    @Override
    public void onLoadingError(RequestError error) {
        // Cleared before the lifecycle check, so isReadyToDisplay reflects the failure even if the
        // fragment is gone.
        loading = false;
        // The load runs in GlobalScope and is not tied to this fragment, so it can report back
        // after destruction; returning here avoids requireContext on a detached fragment.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return;
        }

        CharSequence message = ErrorMessageFormatter.formatErrorForOutput(requireContext(), error);

        if (adapter != null) {
            adapter.errorText = message;
        }

        // A toast appears only when stops are already loaded and the fragment is visible;
        // otherwise the message reaches just the adapter's errorText.
        if (getJourneyStops() != null && isVisible()) {
            UiUtils.showToast(getContext(), message);
        }

        if (isAdded()) {
            updateContent();
        }
    }


    @Override
    public void onPause() {

        // The adapter's timer is stopped while paused and restarted in onResume; both calls need
        // the adapter created in onCreateView.
        adapter.perlUpdater.unsetTimer();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        scheduleRefresh();

        adapter.perlUpdater.setTimer();
    }


    /**
     * Get all stops of journey
     *
     * @return stops
     */
    public final JourneyStops getJourneyStops() {
        return journey != null ? journey.getAllStops() : null;
    }

    /**
     * Check if screen is ready to display the journey data.
     *
     * @return true, if not loading and the stops of the journey are available
     */
    public boolean isReadyToDisplay() {
        return !loading && getJourneyStops() != null;
    }

    /**
     * Reload journey.
     */
    public void reloadJourney() {
        showLoading();

        JourneyDetailsRequest request = new JourneyDetailsRequest(requireContext());
        // JourneyDetailsLoadJob gets this fragment as its LoadDataCallback; the job is launched in
        // GlobalScope, outside the fragment's lifecycle.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JourneyDetailsLoadJob(request, journey, true, this, null));
    }

    /**
     * Puts list to stop
     **/
    public final void scrollToStop() {
        // Linear search with the first location match winning; -1 remains when stop is null or
        // nothing matches, and the method then returns.
        int position = -1;
        if (stop != null) {
            for (int i = 0; i < adapter.stopItems.size(); i++) {
                if (adapter.stopItems.get(i).stop.getLocation().equals(stop.getLocation())) {
                    position = i;
                    break;
                }
            }
        }
        if (position < 0) {
            return;
        }

        final int p = position;
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Items exist but the list has no children yet, so scrolling waits for the next
                // layout; the listener removes itself first so it runs once, and scrollToStop then
                // recomputes the position.
                if (adapter.stopItems.size() > 0 && recyclerView.getChildCount() == 0) {
                    // wait for RecyclerView to inflate list items
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollToStop();
                        }
                    });
                } else {
                    // The offset turns the stop index into an adapter position: with an offset of
                    // 2 and p = 3 the list scrolls to position 5.
                    recyclerView.getLayoutManager().scrollToPosition(adapter.offsetForType(6) + p);
                }
            }
        });
    }

    public final void updateSubscribeButton(@NonNull View v) {
        boolean hasPushPermission = AppFeatures.INSTANCE.isFeatureEnabled(4) &&
                (AppFeatures.INSTANCE.isModeEnabled(2) || AppFeatures.INSTANCE.isModeEnabled(1));
        // GONE also removes the button from the layout; isReadyToDisplay runs before
        // journey.isSubscribable(), so a null journey is never dereferenced.
        v.setVisibility(hasPushPermission && isReadyToDisplay() && journey.isSubscribable() ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        loading = true;
        updateContent();
    }


    /**
     * Opens the subscription screen for this journey.
     *
     * @param stopIndex the index of the stop to pre-select or a negative value
     *                  to pre-select the last stop of this journey
     */
    public void showJourneyDialog(int stopIndex) {
        viewModel.journey.setValue(journey);
        viewModel.departureStopIndex.setValue(0);
        // Departure is always the first stop; a negative index selects the last one, so with 12
        // stops the arrival index is 11.
        viewModel.arrivalStopIndex.setValue(stopIndex >= 0 ? stopIndex : journey.getAllStops().size() - 1);
        AboBoardingScreen screen = new AboBoardingScreen();
        // With an explicit stop, the screen gets its view model from the host's scope and shows
        // itself; otherwise only the scope name travels in the arguments and the navigator shows
        // the fragment.
        if (stopIndex >= 0) {
            final FragmentActivity activity = requireActivity();
            final ViewSwitcher switcher = navigator;
            screen.viewModel = ScreenContextHelper.getScopedProvider(activity, screen,
                    screen.scopeName = ScreenContextHelper.getScopeName(detailsHost)).get(AboBoardingViewModel.class);
            screen.show(activity, switcher);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ScopedViewModels.scopeName", ScreenContextHelper.getScopeName(detailsHost));
            screen.setArguments(bundle);
            navigator.showFragment(screen, 7);
        }
    }

    /**
     * Always passes -1, so the subscription preselects the last stop.
     */
    public class ShowOptionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showJourneyDialog(-1);
        }
    }

    public class CallbackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((JourneyDetailsScreen.JourneyMapCallback) callback).owner.showMap();
        }
    }

    /**
     * Reuses an existing adapter across view recreations and only swaps its header and footer
     * adapters.
     */
    public final void setupAdapter() {

        if (adapter == null) {
            adapter = new JourneyDetailsAdapter(getActivity(), headerAdapter, footerAdapter);
        } else {
            adapter.upperAdapter = headerAdapter;
            adapter.lowerAdapter = footerAdapter;
        }

        // Without a journey the adapter is never attached to the list, and no listeners are bound
        // here.
        if (journey == null) {
            return;
        }

        adapter.lineStyleProvider = StyledLineResourceProvider.forDetails(requireContext(), journey);

        // The stops are handed over only once the stop sequence is loaded; otherwise the adapter
        // keeps its previous content.
        if (journey.hasStopSequenceLoaded()) {
            adapter.setJourney(getJourneyStops());
        }

        recyclerView.setAdapter(adapter);
        bindListeners();

    }

    /**
     * Each call installs new listener instances, replacing the earlier ones, so repeated calls do
     * not stack listeners.
     */
    public final void bindListeners() {
        if (adapter != null) {
            adapter.pushListener = new ShowOptionsClickListener();
            adapter.mapListener = new CallbackClickListener();
            adapter.itemClickHandler = this;
            adapter.listener = new ListenerWrapper(this);
        }
        if (pushView != null) {
            pushView.setOnClickListener(new ShowOptionsClickListener());
        }
    }

    public interface StopClickCallback {

        /**
         * A stop was clicked.
         *
         * @param stop  the stop
         * @param stopView the clicked view
         */
        void onStopClicked(Stop stop, View stopView);
    }

    public interface ScreenCallback {

    }

    /**
     * The loading state of the shown journey.
     */
    public class JourneyState {
        /**
         * Reports the fragment's loading flag at the time of the call.
         */
        public boolean isUpdating() {
            return loading;
        }
    }

    public final JourneyState journeyState = new JourneyState();

    /**
     * Supplies the journey shown by the fragment.
     */
    public interface DataSource {
        @Nullable
        Journey getJourney();
    }

    public DataSource dataSource;

    /**
     * Shows the given journey, e.g. once its details have been loaded, and ends the loading as
     * the fragment's own reload does (the header, the journey alarm entry).
     */
    public void setJourney(Journey journey) {
        onJourneyUpdated(journey);
        onLoadingComplete();
    }


}
