/*
 * Hosts the trip-planner input form. The constructor picks toolbar menu actions from feature
 * flags. onAttach builds the header model and the ConnectionCoordinator, and onCreateView picks a
 * root layout and wires the header, take-me-there bar, history tabs, review view and drop-down
 * handle; in the map-sheet layout it also turns the form into a draggable sheet over a map
 * fragment. Work that needs the coordinator before it exists is deferred through queueAction.
 * updateMapFragment adds or removes the map as the sheet moves, and mapNeedsRefresh, set by
 * onRequestResult, makes the next setupMapSheet recenter and unlock the map.
 */
package app.planner.actions;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.ui.view.DragableLinearLayout;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.CoreUtilsKt;
import de.talnolor.utils.TrackingUtils;
import de.talnolor.utils.ViewUtils;

import appcore.ActionRunnable;
import app.activity.AppFeatures;
import appcore.MyTrainDepartureAction;
import app.activity.ScreenCallback;
import app.dispatch.DispatchTask;
import app.drawer.DispatchingObserver;
import app.screen.MultiScreenCallback;
import navigation.PendingAction;
import deferred.PendingRefreshTask;
import app.permission.PermissionHost;
import app.permission.PermissionResultListener;
import app.interaction.StopActionsAdapter;

import screen.BackDispatcher;
import base.ModelScreen;
import screen.ToolbarButton;
import app.planner.RouteRequestBuilder;
import routerequest.RouteRequestResult;
import app.map.holder.MapViewHolder;
import app.map.markers.MapMarkerHelper;
import mapsupport.MapInteraction;
import mapsheet.MapSheetHelper;
import mapstate.MapFocus;
import history.HistoryItem;
import historytabs.HistoryTabs;
import requestheader.HeaderViewModel;
import planner.ConnectionCoordinator;
import options.SearchOptions;
import app.navigation.TaggedScreen;
import stopsearch.RequestParams;
import app.request.StopSearchDispatcher;
import searchresults.SearchResultsObserver;
import handlers.RefreshTask;
import clearinput.ClearInputTask;
import app.actions.ResetInputTask;
import takemethere.TakeMeThereListener;
import takemethereadapters.TakeMeThereAdapter;
import animation.AnimationProvider;

import java.util.ArrayList;

/**
 * ConnectionRequestScreen: Screen mit der Eingabemaske zum Starten einer
 * Reiseauskunft. Die Eingabemaske kann teilweise eingeklappt
 * werden, um mehr Inhalt (z.B. <code>HistoryTabs</code>) anzuzeigen
 */
public class ConnectionRequestScreen extends BackDispatcher implements RouteRequestBuilder, ModelScreen {

    // whether the drop-down header is expanded; toggled by the drop-down handle
    public static boolean dropDownExpandedByDefault = AppFeatures.config.getBoolean("CONNECTION_REQUEST_DROP_DOWN_INIT_EXPAND", true);

    /**
     * Stays null when REQUEST_OPTIONS_IN_SCREEN is on, because the constructor then adds no
     * options entry.
     */
    public ToolbarButton optionsAction;

    public HeaderViewModel headerViewModel;

    /**
     * Created in onAttach; onRequestResult and refreshRequest check it for null and queue their
     * work on this screen when it is not there yet.
     */
    public ConnectionCoordinator actionsPresenter;

    /**
     * Set only when favorites are allowed and not hidden, the screen is not embedded and the
     * history stub exists; otherwise null, which onResume checks before tracking a tab.
     */
    public HistoryTabs historyTabs;

    public boolean historyInflated = false; // Used to save history inflation state
    public boolean favoritesHidden; // hides the history tabs

    public ImageView dropDownHandle;

    /**
     * Last tab name reported by trackTab; onStop clears it so the tab is reported again when the
     * screen comes back.
     */
    public String currentTab;

    /**
     * Read once in the constructor; it selects the compact layout and theme style and the anchor
     * view for moved history tabs.
     */
    public final boolean compactStyle;

    /**
     * When non-null the screen runs embedded: no map layouts, no history tabs, no toolbar, no
     * search options, and the drop-down stays expanded with its handle hidden.
     */
    public CombinedRequestResultFragment embeddedRequest;
    /** The screen to go back from when the input is cleared; null for none. */
    @Nullable
    public BackDispatcher previousScreen;

    public DragAndDropLayout dragAndDropLayout;
    public TakeMeThereView takeMeThereView;
    public ToolbarButton myTrainAction;
    public ToolbarButton clearInputAction;
    /**
     * Target translation of the expand animator; the map padding when expansion starts is the
     * sheet height minus this value.
     */
    public float expandedTranslationY;
    public boolean planningExpanded;
    public boolean mapBasedLayout;
    public ViewGroup rootView;
    /**
     * Created by the first setupMapSheet call and reused afterwards; updateMapFragment
     * dereferences it without a null check.
     */
    public MapViewHolder mapFragmentHolder;
    /**
     * True while updateMapFragment has the map fragment added; it drives marker visibility and
     * hides the placeholder.
     */
    public boolean mapShown;
    public DragableLinearLayout dragableLayout;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public View mapPlaceholderView;
    /**
     * Set by onRequestResult and consumed by the next setupMapSheet, which then recenters on the
     * selected point, clears the selection and unlocks the map.
     */
    public boolean mapNeedsRefresh = false;

    public final MainConfig.Options mainConfig;
    public final PermissionResultListener permissionListener = new PermissionResultListenerImpl();

    public ConnectionRequestScreen() {
        this(AppFeatures.config.getMainConfig());
    }

    public ConnectionRequestScreen(MainConfig.Options mainConfig) {
        this.mainConfig = mainConfig;
        compactStyle = AppFeatures.config.getBoolean("REQUEST_COMPACT_STYLE", false);
        root = true;

        // menu entries
        if (AppFeatures.config.getBoolean("CONN_REQUEST_JUMP_MONITOR", false)) {
            addMenuAction(new TimetableMenuAction());
        }

        // The clear-input entry exists only with CONN_REQUEST_RESET_INPUT on; RESET_INPUT_COMPLETE
        // then chooses a ResetInputTask or a ClearInputTask behind the same title and order.
        if (AppFeatures.config.getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            if (AppFeatures.config.getBoolean("RESET_INPUT_COMPLETE", true)) {
                clearInputAction = addSimpleMenuAction(R.string.haf_action_clear_input, 20, new ResetInputTask(this))
                        .setShowAsActionIfRoom(false);
            }
            else {
                clearInputAction = addSimpleMenuAction(R.string.haf_action_clear_input, 20, new ClearInputTask(this))
                        .setShowAsActionIfRoom(false);
            }
        }

        if (!AppFeatures.config.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            optionsAction = addSimpleMenuAction(R.string.haf_options, R.drawable.haf_action_settings, 0, new ActionRunnable(this));
        }

        if (AppFeatures.config.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", false)) {
            myTrainAction = addSimpleMenuAction(R.string.haf_action_my_train_as_departure, 0, new MyTrainDepartureAction(this))
                    .setShowAsActionIfRoom(false);
        }
    }

    public class TimetableMenuAction extends ToolbarButton {

        public TimetableMenuAction() {
            super(R.id.vao_menu_monitor);
        }

        @Override
        public int getIconResId() {
            return de.talnolor.android.R.drawable.haf_menu_timetable_inactive;
        }

        @Override
        public @StringRes
        int getTitleResId() {
            return R.string.haf_nav_title_timetable;
        }

        /**
         * Switches to the station table through the view switcher, which must be a
         * ScreenNavigation for this cast to succeed.
         */
        @Override
        public void runAction() {
            ((ScreenNavigation) ConnectionRequestScreen.this.getViewSwitcher()).navigate(StationTable.INSTANCE);
        }
    }

    /**
     * Sends the tab-displayed event only when the name differs from the last reported one, so
     * "history" followed by "history" is tracked once.
     */
    public final void trackTab(@NonNull String currentTabName) {
        if (!currentTabName.equals(currentTab)) {
            currentTab = currentTabName;
            Webbug.trackEvent("tripplanner-tab-displayed", new Webbug.Param("type", TrackingUtils.getTrackingParamForTab(currentTabName)));
        }
    }

    /**
     * A translation of 0 removes the map fragment and unlocks the map model; any positive value
     * adds the fragment into container_map if it is absent; negative values leave the fragment as
     * it is.
     */
    public void updateMapFragment(float newY, ViewGroup sheet) {
        if (newY == 0 && mapFragmentHolder.fragment.isAdded()) {
            mapShown = false;
            mapFragmentHolder.model.setLocked(false);
            getChildFragmentManager().beginTransaction()
                    .remove(mapFragmentHolder.fragment)
                    .commitAllowingStateLoss();
        } else if (newY > 0 && !mapFragmentHolder.fragment.isAdded()) {
            mapShown = true;
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container_map, mapFragmentHolder.fragment)
                    .commitAllowingStateLoss();
        }
        // Markers follow mapShown even when no fragment transaction happened on this call.
        MapMarkerHelper.setVisible(mapFragmentHolder.model.routeMarkers, mapShown);
        MapMarkerHelper.setVisible(mapFragmentHolder.model.stopMarkers, mapShown);
        // Bottom padding keeps map content clear of the sheet: a sheet 1200 px high at translation
        // 400 gives 800. No padding is set while the map model reports loading.
        if (mapShown && !CoreUtilsKt.isItTrue(mapFragmentHolder.model.isLoading.getValue())) {
            mapFragmentHolder.model.setPadding(0, 0, 0, (int) (sheet.getHeight() - newY));
        }
        ViewUtils.setVisible(mapPlaceholderView, !mapShown);
    }

    @Override
    public boolean onMapReady(MapViewModel mapViewModel) {
        if (!AppFeatures.config.isExpandingMap()) {
            RequestParams requestParams = StopSearchDispatcher.getInstance();
            ArrayList<GeoPoint> geoPoints = new ArrayList<>();
            if (requestParams.start != null && requestParams.start.getGeoPoint() != null) {
                geoPoints.add(requestParams.start.getGeoPoint());
            }
            if (requestParams.destination != null && requestParams.destination.getGeoPoint() != null) {
                geoPoints.add(requestParams.destination.getGeoPoint());
            }
            if (!geoPoints.isEmpty()) {
                mapViewModel.zoomTo(new ZoomPositionBuilder()
                        .setIsAnimated(true)
                        .setBounds(geoPoints.toArray(new GeoPoint[0])));
            }
        } else {
            mapViewModel.setInteractive(true);
            mapViewModel.mapInteraction = new MapInteraction(new PlannerLocationListener(this));
        }
        return true;
    }

    @Override
    public void onRequestResult(@NonNull RouteRequestResult result) {
        // Flags the map for recentering on the next setupMapSheet before the request is refreshed.
        mapNeedsRefresh = true;
        refreshRequest(result.requestId);
        // Without a coordinator yet, the visibility change is enqueued into this screen
        if (result.hasVisibility) {
            final boolean visible = result.visible;
            if (actionsPresenter != null) {
                actionsPresenter.setVisible(visible);
            }
            else {
                queueAction(new PendingAction(this, visible));
            }
        }
    }

    @Override
    public void onMapDetached(MapViewModel mapViewModel) {
        if (AppFeatures.config.isExpandingMap()) {
            mapViewModel.setInteractive(false);
            mapViewModel.mapInteraction = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // A new header model and coordinator are built on every attach, before super.onAttach. The
        // coordinator receives the header model, this screen, the main configuration, the activity
        // and the view switcher.
        headerViewModel = new HeaderViewModel(requireContext());
        actionsPresenter = new ConnectionCoordinator(headerViewModel, this, mainConfig, requireActivity(), getViewSwitcher(), this);

        super.onAttach(context);
        setTitle(R.string.haf_nav_title_planner);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back-press callback is handed over through queueAction as a DispatchTask rather than
        // registered here directly.
        final BackPressCallback callback = new BackPressCallback(this);
        queueAction(new DispatchTask(this, callback));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags require a standalone, non-tablet screen; when both hold, the map-sheet layout
        // is chosen first.
        mapBasedLayout = !AppUtils.isTabletLayout && embeddedRequest == null && AppFeatures.config.isExpandingMap();
        final boolean isMapSheet = AppFeatures.config.getBoolean("MAP_BASED_PLANNER", false) && embeddedRequest == null && !AppUtils.isTabletLayout;

        final int rootLayout;
        if (isMapSheet) {
            rootLayout = de.talnolor.android.R.layout.haf_request_screen_root_map_based;
        } else if (mapBasedLayout) {
            rootLayout = de.talnolor.android.R.layout.haf_request_screen_root_expanding_map;
        } else {
            Resources resources = getResources();
            // In the plain layouts, a display shorter than the threshold dimension gets the
            // scrolling root, for example 700 px against an 800 px threshold. MAP_BASED_PLANNER
            // forces the non-scrolling root here.
            boolean scroll = !AppFeatures.config.getBoolean("MAP_BASED_PLANNER", false) && resources.getDisplayMetrics().heightPixels < resources.getDimensionPixelSize(R.dimen.haf_connection_request_scrolling_height_threshold);
            rootLayout = (scroll) ? de.talnolor.android.R.layout.haf_root_layout_scrolling :
                    de.talnolor.android.R.layout.haf_root_layout_non_scrolling;
        }
        this.rootView = (ViewGroup) inflater.inflate(rootLayout, container, false);
        // The request form is inflated into this container, and later lookups go through rootView.
        final ViewGroup screenContainer = this.rootView.findViewById(R.id.request_screen_container);

        if (compactStyle) {
            // The compact style is applied to the theme before inflating, so the compact layout
            // resolves its attributes against it.
            requireContext().getTheme().applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true);
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request_compact, screenContainer, true);
        } else {
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request, screenContainer, true);
        }

        dragAndDropLayout = rootView.findViewById(R.id.drag_and_drop_container);

        ConnectionRequestHeaderView headerView = rootView.findViewById(R.id.connection_request_header);
        headerView.setViewModel(headerViewModel, this);
        headerView.setActions(actionsPresenter);
        // The toolbar shows only when the screen is not embedded.
        headerViewModel.toolbarVisible.setValue(embeddedRequest == null);

        // The drag-and-drop container is optional in the layouts; the listener set here is cleared
        // in onDestroyView.
        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(new StopActionsAdapter(this));
        }

        // Because && binds tighter than ||, the bar shows when take-me-there is enabled and either
        // a standalone screen has mode 2 or an embedded one has TAKEMETHERE_BAR_IN_UNIFIED_PLANNER
        // on.
        final boolean showTmt = AppFeatures.config.isTakeMeThereEnabled()
                && (embeddedRequest == null && AppFeatures.config.getTakeMeThereMode() == 2
                || embeddedRequest != null && AppFeatures.config.getBoolean("TAKEMETHERE_BAR_IN_UNIFIED_PLANNER", false));
        takeMeThereView = rootView.findViewById(R.id.list_take_me_there);
        final View tmtContainer = rootView.findViewById(R.id.tmt_container);
        // The container is toggled together with the bar, and listener and adapter are attached
        // only when it is shown.
        if (takeMeThereView != null) {
            ViewUtils.setVisible(takeMeThereView, showTmt);
            ViewUtils.setVisible(tmtContainer, showTmt);
            if (showTmt) {
                takeMeThereView.setListener(new TakeMeThereListener(requireContext(), getViewSwitcher(), this), new TakeMeThereAdapter(getViewSwitcher()), "tripplanner");
            }
        }

        // Lade Reiter für Verbindungshistorie/-favoriten
        if (AppFeatures.config.getBoolean("REQUEST_WITH_FAVORITES", false)) { // Don't show tabs if no favorites are allowed
            // favoritesHidden keeps the tabs out even when favorites are allowed.
            final boolean backGroundFavorites = this.favoritesHidden;
            if (!backGroundFavorites && embeddedRequest == null) {
                ViewStub viewStubHistory = rootView.findViewById(R.id.viewstub_history);
                if (viewStubHistory != null) {
                    // Inflating a ViewStub replaces it in the hierarchy, so this branch can run
                    // only once per created view.
                    viewStubHistory.inflate().findViewById(R.id.tabhost_history).setTag(R.id.tag_expanding_map_trans_part, Boolean.TRUE);
                    historyTabs = new HistoryTabs(this);
                    // With historyInflated set, the tabs are assembled step by step: actions and
                    // lifecycle owner first, then the collected tab list is initialised. Otherwise
                    // bindTabs does the whole setup. Selection is observed in both cases.
                    if (historyInflated) { // used to save history-inflation-state
                        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                        ViewSwitcher viewSwitcher = getViewSwitcher();
                        historyTabs.actions = actionsPresenter;
                        historyTabs.lifecycleOwner = viewLifecycleOwner;
                        ArrayList<HistoryItem> tabs = new ArrayList<>();
                        historyTabs.collectTabs(tabs, viewSwitcher, false, true);
                        historyTabs.initTabs(rootView, R.id.tabhost_history, tabs);
                    } else {
                        historyTabs.bindTabs(getViewLifecycleOwner(), rootView, R.id.tabhost_history, requireActivity(), getViewSwitcher(), actionsPresenter);
                    }
                    historyTabs.observeSelection(getViewLifecycleOwner(), new ScreenCallback(this));
                }
            }
        }

        if (rootView != null) {
            SmartReviewView reviewView = rootView.findViewById(R.id.view_smartreview);
            if (reviewView != null) {
                // The review view chooses its own visibility; the display event is tracked only
                // when it ends up visible.
                reviewView.setVisibility(reviewView.getDesiredVisibility());
                if (reviewView.getVisibility() == View.VISIBLE) {
                    Webbug.trackEvent("smartratings-displayed");
                }
                reviewView.setStateChangedListener(new MultiScreenCallback(reviewView));
            }
        }

        // dropDownHandle controlls if the address input is expanded
        if (AppFeatures.config.getDropDownMode() != 3 && !AppFeatures.config.getBoolean("MAP_BASED_PLANNER", false)) {
            final ImageView userInputDropDownHandle = rootView.findViewById(R.id.connection_request_drop_down_handle);
            final View userInputDropDownHandleDivider = rootView.findViewById(R.id.connection_request_drop_down_handle_divider);
            final ImageView quickNavigationDropDownHandle = rootView.findViewById(R.id.connection_quickinputpanel_drop_down_handle);
            final View quickNavigationDropDownHandleDivider = rootView.findViewById(R.id.connection_quickinputpanel_drop_down_handle_divider);
            if (AppFeatures.config.getDropDownMode() == 2) {
                if (userInputDropDownHandle != null) {
                    ViewUtils.setVisible(userInputDropDownHandle, true);
                    ViewUtils.setVisible(userInputDropDownHandleDivider, true);
                    dropDownHandle = userInputDropDownHandle;
                    // A click and a vertical fling both toggle the header; the fling listener
                    // calls performClick, which reaches this click listener.
                    userInputDropDownHandle.setOnClickListener(new ExpandToggleClickListener());
                    userInputDropDownHandle.setOnTouchListener(new FlingClickTouchListener(userInputDropDownHandle));
                }
                ViewUtils.setVisible(quickNavigationDropDownHandle, false);
                ViewUtils.setVisible(quickNavigationDropDownHandleDivider, false);
            } else if (AppFeatures.config.getDropDownMode() == 1) {
                // in this mode the handle of the quick input panel is used
                ViewUtils.setVisible(userInputDropDownHandle, false);
                ViewUtils.setVisible(userInputDropDownHandleDivider, false);

                if (quickNavigationDropDownHandle != null) {
                    ViewUtils.setVisible(quickNavigationDropDownHandle, true);
                    ViewUtils.setVisible(quickNavigationDropDownHandleDivider, true);
                    dropDownHandle = quickNavigationDropDownHandle;
                    quickNavigationDropDownHandle.setOnClickListener(new ExpandToggleClickListener());
                    quickNavigationDropDownHandle.setOnTouchListener(new FlingClickTouchListener(quickNavigationDropDownHandle));
                }

                // move the history tabs into the drop down header
                final ViewGroup innerTabHost = rootView.findViewById(android.R.id.tabs);
                if (innerTabHost != null) {
                    final ViewGroup parent = (ViewGroup) innerTabHost.getParent();
                    if (parent != null) {
                        // A view can have only one parent, so the tab strip is detached first;
                        // addView would throw otherwise.
                        parent.removeView(innerTabHost);
                    }
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The strip is placed below button_search, or below options_description in
                    // compact style.
                    layoutParams.addRule(RelativeLayout.BELOW, !compactStyle ? R.id.button_search : R.id.options_description);
                    final RelativeLayout header = rootView.findViewById(R.id.drop_down_header);
                    if (header != null) {
                        header.addView(innerTabHost, layoutParams);
                        ViewCompat.setElevation(innerTabHost, 0);
                    }
                }
            }
            // Starts from the shared static state without animation; an embedded screen is then
            // forced open and its handle hidden, so it cannot be collapsed.
            setDropDownExpanded(dropDownExpandedByDefault, false);
            if (embeddedRequest != null) { // in unified planner dropDown is always expanded
                setDropDownExpanded(true, false);
                if (dropDownHandle != null) {
                    ViewUtils.setVisible(dropDownHandle, false);
                }
            }
        }

        // Location is refreshed on each view creation and again when a fine-location permission
        // result arrives.
        actionsPresenter.refreshLocation();

        if (isMapSheet) {
            mapPlaceholderView = rootView.findViewById(R.id.text_map_based_placeholder_map);
            // In the map-sheet layout this cast relies on the container being a
            // DragableLinearLayout.
            dragableLayout = (DragableLinearLayout) screenContainer;
            ImageView expandIndicator = screenContainer.findViewById(R.id.image_map_based_planner_expand_indicator);
            dragableLayout.setExpandIndicator(expandIndicator);

            // Only views present in the layout become drag handles: expand indicator, search field
            // head, take-me-there bar and drop-down header.
            ArrayList<View> handles = new ArrayList<>();
            if (expandIndicator != null) {
                handles.add(expandIndicator);
            }
            View searchFieldLayout = screenContainer.findViewById(R.id.layout_head);
            if (searchFieldLayout != null) {
                handles.add(searchFieldLayout);
            }
            if (takeMeThereView != null) {
                handles.add(takeMeThereView);
            }
            View toolbarHead = screenContainer.findViewById(R.id.drop_down_header);
            if (toolbarHead != null) {
                handles.add(toolbarHead);
            }

            dragableLayout.setMoveHandles(handles);

            // A listener left from an earlier view is removed first, so re-created views do not
            // stack layout listeners.
            if (layoutListener != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = new AnchorLayoutListener(this, screenContainer);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            ViewUtils.setVisible(mapPlaceholderView, !mapShown);
            // With createFragment true only the sheet animators are installed; the map fragment is
            // added later by updateMapFragment once the sheet moves.
            setupMapSheet(true);
        }

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        headerViewModel.routeEvents.observe(getViewLifecycleOwner(), new DispatchingObserver(this));
        StopSearchDispatcher.searchState.results.observe(getViewLifecycleOwner(), new SearchResultsObserver(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout listener is removed and nulled only if a view was created; the next
        // onCreateView makes a fresh one.
        if (layoutListener != null && rootView != null) {
            Window window = requireActivity().getWindow();
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(null);
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so permission results are handled only while
        // the screen is resumed.
        super.onPause();
        ((PermissionHost) requireActivity()).removePermissionCheckListener(permissionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking happens only for the standalone screen.
        if (embeddedRequest == null) {
            Webbug.trackScreen(requireActivity(), "tripplanner-main");
        }
        actionsPresenter.resume();
        ((PermissionHost) requireActivity()).addPermissionCheckListener(permissionListener);
        if (historyTabs != null) {
            // Reports the tab shown on resume; because onStop cleared the field, this is sent
            // again after each return to the foreground.
            String currentTab = historyTabs.getCurrentTabTag();
            if (currentTab != null) {
                trackTab(currentTab);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        currentTab = null;
    }

    @Override
    public @NonNull TaggedScreen getSearchType() {
        return ConnectionSearch.INSTANCE;
    }

    @Override
    @Nullable
    public SearchOptions createSearchOptions() {
        if (embeddedRequest == null) {
            return new SearchOptions(1);
        } else {
            return null;
        }
    }

    /**
     * Needs a created view, since rootView is dereferenced. The header expands or collapses,
     * optionally animated, and the handle switches between collapse and expand icons tinted with
     * the primary colour.
     */
    public final void setDropDownExpanded(boolean expanded, boolean animated) {
        final View dropDownHeader = rootView.findViewById(R.id.drop_down_header);
        if (dropDownHeader != null) {
            if (expanded) {
                ViewUtils.expand(dropDownHeader, animated);
            } else {
                ViewUtils.collapse(dropDownHeader, animated);
            }
        }
        if (dropDownHandle != null) {
            dropDownHandle.setImageResource(expanded ? de.talnolor.android.R.drawable.haf_ic_collapse_inv : de.talnolor.android.R.drawable.haf_ic_expand_inv);
            dropDownHandle.setColorFilter(ContextCompat.getColor(requireContext(), de.talnolor.R.color.haf_primary), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Without a coordinator the refresh is queued as a PendingRefreshTask. A RefreshTask is queued
     * in every case, and the UI-thread action runs only once a view exists.
     */
    public final void refreshRequest(@Nullable Integer resultTabId) {
        if (actionsPresenter != null) {
            actionsPresenter.refreshRequest(resultTabId);
        }
        else {
            queueAction(new PendingRefreshTask(this, resultTabId));
        }
        queueAction(new RefreshTask(this));
        if (rootView != null) {
            AppUtils.runOnUiThread(new app.activity.ActionRunnable(this));
        }
    }

    /**
     * Returns early without a view or without container_map. createFragment true gives sheet
     * behaviour 2, false gives 1.
     */
    public final void setupMapSheet(boolean createFragment) {
        if (rootView == null || rootView.findViewById(R.id.container_map) == null) {
            return;
        }
        View root = rootView.findViewById(R.id.request_screen_container);
        int sheetBehaviour = createFragment ? 2 : 1;
        MapSheetHelper uiHelper;
        uiHelper = new MapSheetHelper(this, root, requireActivity(), actionsPresenter, sheetBehaviour);
        // The holder is created once. Later calls clear its map locations and rebind the existing
        // model to the new helper, and behaviour 1 also sets up the top and bottom parts.
        if (this.mapFragmentHolder == null) {
            this.mapFragmentHolder = uiHelper.createMapViewHolder("picker");
        } else {
            MapMarkerHelper.setVisible(mapFragmentHolder.model.mapLocations, new ArrayList<>());
            uiHelper.bindMap(mapFragmentHolder.model);
            if (sheetBehaviour == 1) {
                uiHelper.setupTop(mapFragmentHolder.model);
                uiHelper.setupBottom(mapFragmentHolder.model);
            }
        }

        if (mapNeedsRefresh) {
            // Consumes mapNeedsRefresh: moves to the selected point if there is one, then clears
            // the selection and unlocks, so each request result triggers this once.
            MapFocus focus = mapFragmentHolder.model.selectedPoint.getValue();
            if (focus != null) {
                mapFragmentHolder.model.setPosition(focus.point);
            }
            mapFragmentHolder.model.clearSelection(null);
            mapFragmentHolder.model.setLocked(false);
            mapNeedsRefresh = false;
        }

        if (createFragment) {
            // The first animator collapses (expand false) and the second expands (expand true).
            mapFragmentHolder.model.setSheetAnimators(
                    new AnimatorFactory(dragableLayout, false, mapFragmentHolder.model),
                    new AnimatorFactory(dragableLayout, true, mapFragmentHolder.model));
        }

        // Only the path with createFragment false puts the map fragment into container_map
        // directly.
        if (!createFragment) {
            getChildFragmentManager().beginTransaction()
                    .disallowAddToBackStack()
                    .replace(R.id.container_map, mapFragmentHolder.fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Builds the sheet's translation animation for one direction; it reads expandedTranslationY
     * and writes planningExpanded on the enclosing screen.
     */
    public class AnimatorFactory implements AnimationProvider {

        public final DragableLinearLayout layout;
        public final boolean expand;
        public final MapViewModel mapViewModel;

        public AnimatorFactory(DragableLinearLayout layout, boolean expand, MapViewModel mapViewModel) {
            this.layout = layout;
            this.expand = expand;
            this.mapViewModel = mapViewModel;
        }

        @NonNull
        @Override
        public Animator createAnimator() {
            float startHeight;
            float value;
            // Expanding moves the sheet to expandedTranslationY; collapsing moves it down by its
            // full height.
            if (expand) {
                startHeight = expandedTranslationY;
                value = startHeight;
            } else {
                value = layout.getHeight();
                startHeight = value;
            }
            final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(layout, "translationY", value);
            translationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // When collapsing, the layout is marked not expanded as soon as the animation
                    // starts.
                    if (!expand) {
                        layout.setExpanded(false);
                    }
                    // Padding is the height minus the target: expanding a 1000 px sheet to 300
                    // gives 700, and collapsing gives 0.
                    int latMapPadding = (int) (layout.getHeight() - startHeight);
                    mapViewModel.setPadding(0, 0, 0, latMapPadding);
                    // planningExpanded becomes true when collapsing and false when expanding.
                    planningExpanded = !expand;
                }
            });
            return translationAnimator;
        }
    }


    public class PermissionResultListenerImpl implements PermissionResultListener {
        @Override
        public void onPermissionCheckResult(int requestCode, String[] permission, int[] grantResult) {
            // Any result that includes ACCESS_FINE_LOCATION refreshes the location once, whatever
            // the grant result.
            for (String aPermission : permission) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(aPermission)) {
                    actionsPresenter.refreshLocation();
                    break;
                }
            }
        }
    }

    public class ExpandToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The toggled state is stored in the static field, so it carries over to every screen
            // instance created later in the process.
            dropDownExpandedByDefault = !dropDownExpandedByDefault;
            setDropDownExpanded(dropDownExpandedByDefault, true);
        }
    }

    public class FlingClickTouchListener implements View.OnTouchListener {

        public final View view;
        /**
         * One detector per handle, built with the fragment's context when the listener is
         * constructed.
         */
        public final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new FlingGestureListener());

        public FlingClickTouchListener(View view) {
            this.view = view;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
            // if the finger is moved vertically by more than 50 Pixels
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // A fling counts when the vertical distance exceeds 50 px in either direction: y
                // 200 to 120 is 80 and toggles, 200 to 170 is 30 and does not. Horizontal movement
                // is ignored, and the fling is reported as handled either way.
                if (event1.getY() - event2.getY() > 50 || event2.getY() - event1.getY() > 50) {
                    view.performClick();
                }
                return true;
            }
        }
    }
}
