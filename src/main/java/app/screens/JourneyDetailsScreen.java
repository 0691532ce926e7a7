/*
 * Shows one journey's details, switching a single child container between a list fragment and a
 * map screen that is created on first use. The root view is inflated once and reused. If the
 * journey arrives without its stop sequence, a details request starts; its callback replaces the
 * journey, redraws the map route, loads the first image and passes the result to the list
 * fragment. The drawn route is kept in routeOverlay and cleared before each redraw, on unbind and
 * when the view is destroyed. Menu visibility follows showingMap, which showFragment sets.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.actions2.ActionRunner;
import app.actions2.ArgsActionRunner;
import screen.BackDispatcher;
import base.ModelScreen;
import screen.ToolbarButton;
import base.UseAsDepartureClickListener;
import callbacks.MapBackCallback;
import clicks.TakeAsMyTrainClickListener;
import datasource.JourneyDataSource;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.data.request.RequestError;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.JourneyDetailsImageView;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;
import app.dispatch.DispatchTask;
import app.activity.AppFeatures;
import features.ShowMapTask;
import handlers.RefreshTask;
import app.loader.JourneyDetailsRequest;
import loading.JourneyLoadListener;
import menu.ShowListTask;
import app.planner.RouteRequestBuilder;
import mapstate.MapConnectionState;
import quickwalk.QuickWalkRequest;
import status.StatusView;
import zoom.ZoomMode;

public class JourneyDetailsScreen extends BackDispatcher implements ModelScreen {

    /**
     * Passed as the third argument of both simple menu actions added in the constructor.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Must be assigned before onCreateView or updateMenuVisibility runs, since both dereference it
     * without a null check.
     */
    public JourneyDetailsFragment connectionListFragment;

    public ViewGroup rootView;
    public MapScreen mapScreen;
    public JourneyDirectionView directionView;
    public JourneyDetailsImageView imageView;
    public MapViewModel mapViewModel;
    public View takeAsMyTrainButton;
    public View useAsDepartureButton;
    public View offlineText;

    /**
     * True when the last fragment placed by showFragment was a MapScreen; onCreateView reads it to
     * bring the map back after the view is recreated.
     */
    public boolean showingMap;
    /**
     * Set to the animate flag on each showFragment call and reset to false on every resume.
     */
    public boolean isMapVisible;

    /**
     * Null until a map view model has drawn the journey; each redraw clears the previous overlay
     * before replacing it.
     */
    @Nullable
    public MapConnectionState routeOverlay;

    public Journey journey;

    public final ToolbarButton refreshAction;
    public final SimpleMenuAction showListAction;
    public final SimpleMenuAction showMapAction;

    /**
     * Registers a back action bound to the journey and stop, then adds the map, list and refresh
     * menu actions; the map and list tasks keep a reference to this screen to call back into it.
     */
    public JourneyDetailsScreen(Journey journey, @Nullable Stop stop) {
        this.journey = journey;

        setBackAction(new ArgsActionRunner(this, journey, stop));

        setTitle(R.string.haf_title_journey_details);
        showsToolbar = true;

        showMapAction = addSimpleMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, DEFAULT_VALUE, new ShowMapTask(JourneyDetailsScreen.this));
        showListAction = addSimpleMenuAction(R.string.haf_show_list, de.talnolor.android.R.drawable.haf_action_connection, DEFAULT_VALUE, new ShowListTask(JourneyDetailsScreen.this));
        refreshAction = addMenuAction(new RefreshMenuAction(5, new RefreshTask(this)));
    }

    /**
     * Clears the drawn route but keeps the reference, so a later call clears the same overlay
     * again.
     */
    public final void clearRouteOverlay() {
        if (routeOverlay != null) {
            routeOverlay.clear();
        }
    }

    /**
     * Builds a quick-walk request around the journey's stop at index 0, using its location as the
     * start and the stop itself as the request stop, with no other endpoints.
     */
    public final void showStartStopDialog() {
        QuickWalkRequest request = new QuickWalkRequest(journey.getAllStops().getStop(0).getLocation(), null, null);
        request.journey = journey;
        request.stop = journey.getAllStops().getStop(0);

        RouteRequestBuilder.Builder builder = new RouteRequestBuilder.Builder();
        builder.request = request;
        builder.options.value = 200;
        builder.show(getNavigation(), false);
    }

    /**
     * The map sub view is attached only when the map is the fragment being shown and detached
     * otherwise, before the replace. Animated calls fade and leave menu visibility alone;
     * non-animated calls update it at once. Example: showMap calls this with (mapScreen, true), so
     * the map is attached, faded in, showingMap and isMapVisible become true, and the menu is not
     * touched here.
     */
    public final void showFragment(Fragment fragment, boolean animate) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (mapScreen != null) {
            if (fragment == mapScreen) {
                attachSubView(mapScreen);
            } else {
                detachSubView(mapScreen);
            }
        }

        if (animate) {
            transaction.setCustomAnimations(de.talnolor.android.R.anim.haf_fade_in, de.talnolor.android.R.anim.haf_fade_out);
        }
        transaction.replace(R.id.fragment_journeydetails, fragment).commit();
        isMapVisible = animate;
        showingMap = fragment instanceof MapScreen;
        if (!animate) {
            updateMenuVisibility();
        }
    }

    /**
     * Reuses one MapScreen per screen instance; the view model is fetched after the fragment
     * transaction is committed, and the route is then redrawn on it.
     */
    public final void showMap() {
        if (mapScreen == null) {
            MapScreen screen = new MapScreen();
            screen.setArguments(MapScreen.Companion.createArguments("default", 0, true, MainConfig.INSTANCE.isMapFeatureEnabled(), null));
            mapScreen = screen;
        }
        Webbug.trackScreen(requireActivity(), "map", new Webbug.Param("type", "routedetails"));
        showFragment(mapScreen, true);
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);
        refreshRouteOverlay();
    }

    /**
     * Three checks in order: the feature property must differ from "0" (a missing property counts
     * as "0", so the button stays off), the stop sequence must be loaded, and a current stop must
     * exist.
     */
    public boolean canTakeAsMyTrain() {
        if (AppFeatures.INSTANCE.properties.get("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0").equals("0")) {
            return false;
        }
        if (!journey.hasStopSequenceLoaded()) {
            return false;
        }
        return journey.getAllStops().getCurrentStop() != null;
    }

    /**
     * While the map shows, only the list action is visible. Otherwise refresh needs the refresh
     * feature and isUseAsDepartureAllowed, and the map action needs its feature flag (default
     * true), a ready list fragment and a non-tablet layout.
     */
    public final void updateMenuVisibility() {
        if (showingMap) {
            showMapAction.setVisible(false);
            refreshAction.setVisible(false);
            showListAction.setVisible(true);
        } else {
            refreshAction.setVisible(AppFeatures.INSTANCE.isJourneyRefreshEnabled() && isUseAsDepartureAllowed());
            showMapAction.setVisible(AppFeatures.INSTANCE.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && connectionListFragment.isReadyToDisplay() && !AppUtils.isTabletLayout);
            showListAction.setVisible(false);
        }
    }

    /**
     * Updates header and buttons from the current journey on the UI thread.
     */
    public void updateViews() {
        AppUtils.runOnUiThread(new ActionRunner(this));
    }

    /**
     * directionView is null before onCreateView, so this is a no-op then; the destination line
     * hides when the destination is null or an empty string.
     */
    public final void updateDirectionView() {
        if (directionView != null) {
            boolean hasDestination = journey.getDestination() != null && !journey.getDestination().isEmpty();
            ViewUtils.setVisible(directionView.destinationView, hasDestination);
        }
    }

    /**
     * Without a map view model only the clear happens and no new overlay is drawn.
     */
    public final void refreshRouteOverlay() {
        clearRouteOverlay();
        if (mapViewModel != null) {
            routeOverlay = mapViewModel.showJourney(journey, false, ZoomMode.ZOOM_ANIMATED);
        }
    }

    /**
     * Returns false without touching the view model when no journey exists. The route is drawn
     * here only if stops are loaded; otherwise the load callback draws it later. The back action
     * is replaced by one dispatching through MapBackCallback. Result is true when an overlay
     * exists or stops are loaded.
     */
    @Override
    public boolean bindModel(MapViewModel mapViewModel) {
        if (journey == null) {
            return false;
        }
        this.mapViewModel = mapViewModel;
        if (journey.hasStopSequenceLoaded()) {
            refreshRouteOverlay();
        }
        MapBackCallback callback = new MapBackCallback(this);
        setBackAction(new DispatchTask(this, callback));
        return routeOverlay != null || journey.hasStopSequenceLoaded();
    }

    /**
     * Only clears the route; the stored map view model reference is kept.
     */
    @Override
    public void unbindModel(MapViewModel mapViewModel) {
        clearRouteOverlay();
    }

    /**
     * The layout is inflated and wired once per screen instance; on later calls the fragment
     * container is emptied before the list or map fragment is placed again.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_journey_details, container, false);
            directionView = rootView.findViewById(R.id.journey_details_head);
            imageView = rootView.findViewById(R.id.view_journey_details_image);
            takeAsMyTrainButton = rootView.findViewById(R.id.button_journey_details_take_as_my_train);
            useAsDepartureButton = rootView.findViewById(R.id.button_my_train_use_as_departure);
            offlineText = rootView.findViewById(R.id.text_offline);

            if (takeAsMyTrainButton != null) {
                takeAsMyTrainButton.setOnClickListener(new TakeAsMyTrainClickListener(JourneyDetailsScreen.this));
            }

            if (useAsDepartureButton != null) {
                useAsDepartureButton.setOnClickListener(new UseAsDepartureClickListener(JourneyDetailsScreen.this));
            }

            // The journey image stays hidden until the load callback fetches one.
            ViewUtils.setVisible(imageView, false);

            if (journey == null) { //doch keine Verbindung da
                // No journey: show loading without starting any request.
                connectionListFragment.showLoading();
            } else if (!journey.hasStopSequenceLoaded()) { // ich brauche eine Detailverbindung
                // Stops missing: hide the destination until loaded, show loading and start the
                // details request whose callback fills in the rest.
                if (directionView != null) {
                    ViewUtils.setVisible(directionView.destinationView, false);
                }
                connectionListFragment.showLoading();
                new JourneyDetailsRequest(requireContext()).load(journey, new JourneyLoadCallback());
            } else {
                updateDirectionView();
            }
        } else { // keep the root view, but clear all views in the root (container)
            ViewGroup framgentContainer = rootView.findViewById(R.id.fragment_journeydetails);
            if (framgentContainer != null) {
                framgentContainer.removeAllViews();
            }
        }
        // Restores whichever view was showing; the list is shown without animation, so the menu is
        // updated right away.
        if (showingMap) {
            showMap();
        } else {
            showFragment(connectionListFragment, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the map screen makes the next showMap build a fresh one.
        mapScreen = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing and detaching happen only when a map screen was created.
        if (mapScreen != null) {
            clearRouteOverlay();
            detachSubView(mapScreen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Webbug.trackScreen(requireActivity(), "route-details");
        AppUtils.runOnUiThread(new ActionRunner(this));
        isMapVisible = false;
    }

    public boolean isEmbeddedMapAllowed() {
        return false;
    }

    @Nullable
    public StatusView createStatusView() {
        // Status view created with the code 7.
        return new StatusView(7);
    }

    @NonNull
    public JourneyDetailsFragment.DataSource createDataSource() {
        return new JourneyDataSource(JourneyDetailsScreen.this);
    }

    /**
     * Complete only when a journey exists, its stop sequence is loaded and its stop list reports
     * complete.
     */
    public boolean isJourneyComplete() {
        if (journey != null) {
            return journey.hasStopSequenceLoaded() && journey.getAllStops().isComplete();
        }
        return false;
    }

    /**
     * Example: a complete journey with the lock feature on gives false; an incomplete journey
     * gives true unless the request mode is 2; a null journey always gives false.
     */
    public boolean isUseAsDepartureAllowed() {
        return journey != null && !(isJourneyComplete() && AppFeatures.INSTANCE.isCompleteJourneyLocked()) && AppFeatures.INSTANCE.getRequestMode() != 2;
    }

    /**
     * Holds only a reference to the owning screen.
     */
    public class JourneyMapCallback implements JourneyDetailsFragment.ScreenCallback {
        public final JourneyDetailsScreen owner = JourneyDetailsScreen.this;
    }

    public class JourneyLoadCallback implements JourneyLoadListener {
        @Override
        public void onJourneyLoaded(Journey result) {
            // The journey is replaced before redrawing, so the overlay uses the loaded stops.
            journey = result;
            refreshRouteOverlay();
            // Only the first image URL is loaded, and only when the image view exists.
            if (journey.getImageUrls().size() > 0 && imageView != null) {
                String url = journey.getImageUrls().get(0);
                imageView.setImageLoadingCallback(new JourneyDetailsImageListener(JourneyDetailsScreen.this));
                imageView.new ImageLoadTask(null).execute(url);
            }
            connectionListFragment.setJourney(result);
            AppUtils.runOnUiThread(new ActionRunner(JourneyDetailsScreen.this));
            updateDirectionView();
        }

        @Override
        public void onLoadingError(RequestError error) {
            // Errors go only to the list fragment; the screen's own views stay as they were.
            connectionListFragment.onLoadingError(error);
        }
    }
}
