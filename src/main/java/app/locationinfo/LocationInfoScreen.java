/*
 * A fragment screen that shows details for one location: planner start and target buttons, network
 * maps, header messages, products, tariff controls and, outside tablet layouts, a map preview.
 * onAttach creates the network map adapter and hands the location to the location view model, so
 * location must be assigned before the fragment attaches. onCreateView builds and wires the view
 * only on its first call and keeps rootView for later calls, but registers the view-lifecycle
 * observers again on every call. The inner listener classes read the shared location field when
 * clicked and turn clicks into navigation through the view switcher.
 */
package app.locationinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tariff.TariffLinkHandler;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;
import de.talnolor.utils.livedata.EventKt;

import app.activity.AppFeatures;
import app.activity.LiveDataObserver;
import app.connection.details.ConnectionMessageViewProvider;
import app.connection.details.LocationAdapterBase;
import app.data.MessageContainer;
import app.filter.FilterGroupsObserver;
import listeners.ListItemClickListener;
import layerfactory.MapLayerFactory;
import app.map.NetworkMap;
import app.messages.MessageGroupConfig;
import app.networkmap.NetworkMapScreen;
import app.planner.RouteRequestBuilder;
import app.products.SelectedProductsObserver;
import quickwalk.QuickWalkRequest;
import app.request.StopSearchDispatcher;
import app.screen.KidsBaseScreen;
import app.screen.ScreenContext;
import app.screens.LineInfoFragment;
import app.tariff.TariffViewModel;
import app.tarifflist.TariffListScreen;
import app.viewmodel.LocationInfoLoadTask;
import app.viewmodel.LocationInfoViewModel;

import java.util.ArrayList;

import kotlin.Pair;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public class LocationInfoScreen extends KidsBaseScreen {

    /**
     * Read once when the class loads, from the LOCATIONINFO_TARIFF_LIST_MODE config key with
     * UNGROUPED passed as the fallback value.
     */
    public static final MainConfig.TariffListMode tariffListMode = MainConfig.INSTANCE.getEnum("LOCATIONINFO_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED);

    /**
     * Assigned from outside before attach; onAttach copies it into the location view model, while
     * the click listeners and onResume read this field directly at the time they run.
     */
    public Location location;
    /**
     * Inflated once and kept for the life of the fragment, so later onCreateView calls return the
     * same hierarchy with its adapters and bindings already in place.
     */
    public ViewGroup rootView;
    public TariffViewModel tariffViewModel;
    public LocationInfoViewModel locationViewModel;
    @Nullable
    public MapViewModel mapViewModel;
    public CustomListView locationMapList;
    /**
     * Created in onAttach with an empty list and kept if it already exists;
     * NetworkMapItemClickListener reads its networks list by click position.
     */
    public NetworkMapAdapter networkMapAdapter;
    public CustomListView headerMessageList;
    public LocationAdapterBase<MessageContainer> headerAdapter;
    public View productsContainer;
    public ProductsAdapter productsAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        persistent = true;
        // The null check keeps the existing adapter and its network list when the fragment
        // attaches again.
        if ( networkMapAdapter == null ) {
            networkMapAdapter = new NetworkMapAdapter(getContext(), new ArrayList<>());
        }
        // Runs on every attach, so the view model always receives the current value of location.
        locationViewModel = LocationInfoViewModel.Companion.forScreen(requireActivity(), this);
        locationViewModel.location.setValue(location);
    }

    /**
     * Observes the view models with the given view lifecycle, on the first view and on the kept
     * view alike, since the observers end with the view lifecycle they were registered with.
     */
    private void observeViewModels(LifecycleOwner viewLifecycleOwner) {
        locationViewModel.selectedProducts.observe(viewLifecycleOwner, new SelectedProductsObserver(this));
        locationViewModel.filterGroups.observe(viewLifecycleOwner, new FilterGroupsObserver(this));
        // Each observer is registered only when its view exists in the inflated layout, so layouts
        // without a tariff list or tariff buttons simply skip those observers.
        RecyclerView tariffList = rootView.findViewById(R.id.list_overview_tariff);
        if ( tariffList != null ) {
            tariffViewModel.tariffs.observe(viewLifecycleOwner, new TariffContentObserver(this, tariffList));
        }
        Button tariffButton = rootView.findViewById(de.talnolor.android.R.id.button_external_content);
        if ( tariffButton != null ) {
            tariffViewModel.tariffButtonAction.observe(viewLifecycleOwner, new TariffButtonObserver(this, tariffButton, 0));
        }
        View stickyContainer = rootView.findViewById(R.id.button_external_content_sticky_container);
        if ( stickyContainer != null ) {
            tariffViewModel.stickyButtonAction.observe(viewLifecycleOwner, new TariffContentObserver(this, rootView.findViewById(R.id.button_external_content_sticky)));
        }
        Button tariffButtons = rootView.findViewById(R.id.button_location_tariffs);
        if ( tariffButtons != null ) {
            // tariffs is observed a second time here when the legacy button exists, with 1 as the
            // last argument where the external-content button above passes 0.
            tariffViewModel.tariffs.observe(viewLifecycleOwner, new TariffButtonObserver(this, tariffButtons, 1));
        }
    }

    /**
     * Reuses the previously created view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the layout; later calls detach the kept view from
        // its old parent, because a view can have just one parent and adding it to the new
        // container would otherwise throw.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_info, container, false);
            TextView noteView = rootView.findViewById(R.id.text_note);
            ViewUtils.setText(noteView, StringUtils.getSimpleNoteText(requireContext()));
            Button buttonStart = rootView.findViewById(R.id.button_location_as_start);
            // The button is hidden when the planner feature is disabled; the else branch also runs
            // when the layout has no such button.
            if ( buttonStart != null && !AppFeatures.INSTANCE.isPlannerDisabled()) {
                buttonStart.setOnClickListener(new LocationButtonClickListener(true));
            } else {
                ViewUtils.setVisible(buttonStart, false);
            }
            Button buttonTarget = rootView.findViewById(R.id.button_location_as_target);
            if ( buttonTarget != null && !AppFeatures.INSTANCE.isPlannerDisabled()) {
                buttonTarget.setOnClickListener(new LocationButtonClickListener(false));
            } else {
                ViewUtils.setVisible(buttonTarget, false);
            }
            locationMapList = rootView.findViewById(R.id.list_location_maps);
            // networkMapAdapter is non-null here as long as onAttach has run first.
            if (locationMapList != null && networkMapAdapter != null) {
                locationMapList.setAdapter(networkMapAdapter);
                locationMapList.setOnItemClickListener(new NetworkMapItemClickListener());
            }

            headerMessageList = rootView.findViewById(R.id.rt_location_info_header_message_list);
            // The message provider is configured with the WellaLinInfoHeader message group;
            // headerAdapter keeps a reference to it even when the layout has no header list.
            ConnectionMessageViewProvider<MessageContainer> messageProvider = new ConnectionMessageViewProvider<>(getContext(), MessageGroupConfig.getInstance(getContext()).groups.get("WellaLinInfoHeader"), null);
            headerAdapter = messageProvider;
            if (headerMessageList != null) {
                headerMessageList.setAdapter(messageProvider);
                headerMessageList.setOnItemClickListener(new ListItemClickListener(getContext()));
            }

            productsContainer = rootView.findViewById(R.id.list_location_products_container);
            CustomListView productList = rootView.findViewById(R.id.list_location_products);
            // The adapter is created whether or not the product list view exists, so
            // productsAdapter is never null after the first view creation.
            productsAdapter = new ProductsAdapter(getContext(), new ProductListListener());
            if (productList != null) {
                productList.wrapContent = true;
                productList.setAdapter(productsAdapter);
            }

            // Constructed directly instead of through a ViewModel provider, once per kept view,
            // and tariff loading is started for the current location right away.
            tariffViewModel = new TariffViewModel(requireActivity().getApplication());
            tariffViewModel.loadTariffs(location);

            RecyclerView tariffList = rootView.findViewById(R.id.list_overview_tariff);

            // Only the SIMPLE tariff layout mode makes the tariff list background transparent.
            if ( tariffList != null && MainConfig.INSTANCE.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ) {
                tariffList.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.haf_transparent));
            }

            LiveData<Boolean> shouldShowTariffList = tariffViewModel.tariffListVisible;
            if ( tariffList != null ) {
                // These bindings use the fragment itself as lifecycle owner, so they are made once
                // and remain active with the kept view, whereas observeViewModels must register
                // again against each new view lifecycle.
                BindingUtils.bindVisibleOrGone(tariffList, this, shouldShowTariffList);
            }

            Button showTariffButton = rootView.findViewById(R.id.button_show_tariff_list);

            if ( showTariffButton != null ) {
                BindingUtils.bindVisibleOrGone(showTariffButton, this, shouldShowTariffList);
            }

            if ( showTariffButton != null ) {
                showTariffButton.setOnClickListener(new TariffListClickListener());
            }

            Button stickyTariffButton = rootView.findViewById(R.id.button_external_content_sticky);
            Button tariffButton = rootView.findViewById(de.talnolor.android.R.id.button_external_content);
            View stickyContainer = rootView.findViewById(R.id.button_external_content_sticky_container);

            LiveData<Boolean> shouldShowStickyButton = tariffViewModel.stickyButtonVisible;
            if ( stickyContainer != null ) {
                BindingUtils.bindVisibleOrGone(stickyContainer, this, shouldShowStickyButton);
            }

            // The external-content button follows tariffListVisible as well, so it appears and
            // disappears together with the tariff list and the show-list button.
            LiveData<Boolean> shouldShowTariffButton = tariffViewModel.tariffListVisible;
            if ( tariffButton != null ) {
                BindingUtils.bindVisibleOrGone(tariffButton, this, shouldShowTariffButton);
            }

            LiveData tariffButtonTextData = tariffViewModel.tariffButtonText;
            if ( tariffButton != null ) {
                BindingUtils.bindText(tariffButton, this, tariffButtonTextData);
            }

            LiveData stickyButtonTextData = tariffViewModel.stickyButtonText;
            if ( stickyTariffButton != null ) {
                BindingUtils.bindText(stickyTariffButton, this, stickyButtonTextData);
            }

            Button tariffButtons = rootView.findViewById(R.id.button_location_tariffs);
            // The legacy tariffs button has its own visibility source, independent of the tariff
            // list.
            LiveData<Boolean> shouldShowLegacyTariffButton = tariffViewModel.legacyTariffButtonVisible;
            if (tariffButtons != null) {
                BindingUtils.bindVisibleOrGone(tariffButtons, this, shouldShowLegacyTariffButton);
            }

            // starts the view model's work on the immediate main dispatcher
            LocationInfoViewModel viewModel = locationViewModel;
            CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
            // Launched only on first creation, so the load task runs once per kept view;
            // Main.immediate starts the task in place when the call is already on the main thread,
            // and viewModelScope cancels it when the view model is cleared.
            BuildersKt.launch(viewModelScope, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT, new LocationInfoLoadTask(viewModel, null));

        } else if ((rootView.getParent()) != null){
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Called on every view creation, because observers tied to the previous view lifecycle
        // were removed when that view was destroyed.
        observeViewModels(getViewLifecycleOwner());

        // Reuses a MapScreen already registered under fragment_map, for example after the view is
        // recreated, and only otherwise creates a new preview MapScreen.
        if (!AppUtils.isTabletLayout) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            MapScreen mapScreen;
            Fragment fragment = childFragmentManager.findFragmentById(R.id.fragment_map);
            if (!(fragment instanceof MapScreen)) {
                mapScreen = MapScreen.newInstance("preview");
                // The preview is kept off the back stack so that back navigation does not remove
                // it, and committing while allowing state loss lets the commit proceed even after
                // state has been saved.
                childFragmentManager.beginTransaction()
                        .disallowAddToBackStack()
                        .replace(R.id.fragment_map, mapScreen)
                        .commitAllowingStateLoss();
                // make sure the fragment is attached before the view model is bound to it
                childFragmentManager.executePendingTransactions();
            } else {
                mapScreen = (MapScreen) fragment;
            }
            // The map view model is bound to the preview screen and configured with this screen's
            // location as both its marker and its position.
            mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen, this);
            mapViewModel.setPreviewMode(true);
            mapViewModel.setContentDescription(requireContext().getString(R.string.haf_descr_home_module_map));
            mapViewModel.addMarker(location);
            mapViewModel.moveTo(location, false);
            // Map clicks are observed with the current view lifecycle, so this registration is
            // repeated for each new view.
            EventKt.observeEvent(mapViewModel.clickEvent, getViewLifecycleOwner(), new LiveDataObserver(this));
            View mapProgress = rootView.findViewById(R.id.progress_map_init);
            // The progress indicator is hidden once the preview map has been set up.
            if (mapProgress != null) {
                mapProgress.setVisibility(View.GONE);
            }
        }

        // On tablets no preview fragment is added and mapViewModel stays null; only the container
        // is hidden.
        if (AppUtils.isTabletLayout) { // Hide map preview
            View previewView = rootView.findViewById(R.id.fragment_map);
            if (previewView != null) {
                previewView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports "station" for a station and "location" for any other type or a null location,
        // on every resume.
        String type = location != null && (location.getType() == Location.TYPE_STATION) ? "station" : "location";
        // Reports the screen under the name locationinfo, with the type computed above as its only
        // parameter.
        Webbug.trackScreen(requireActivity(), "locationinfo", new Webbug.TrackingParam("type", type));
    }

    /**
     * Creates the map screen for the given {@link NavigationAction} if the action and the map layer are available.
     */
    @Nullable
    public final Pair<NavigationAction, MapScreen> findScreenEntry(@NonNull String actionName, @NonNull String mapLayer) {
        NavigationAction action = NavigationActionProvider.getAction(actionName);
        // Returns null unless the action name resolves and MapLayerFactory reports the layer
        // available; the returned MapScreen is new on each call and is not added to any fragment
        // manager here.
        if (action != null && MapLayerFactory.isAvailable(requireContext(), mapLayer, 0, 4)) {
            return new Pair<>(action, MapScreen.newInstance(mapLayer));
        }
        return null;
    }

    public final void openTariffLink(@Nullable ExternalLink externalLink, @Nullable String externalLinkTitle) {
        // Does nothing when either the link or location is null; otherwise it sets this screen's
        // location on the passed link object before opening it.
        if ( externalLink != null && location != null ) {
            externalLink.setLocation(location);
            TariffLinkHandler.open(requireActivity(), externalLink, getViewSwitcher(), externalLinkTitle);
        }
    }

    /**
     * Opens a LineInfoFragment for the selected product, passing the product as a Serializable
     * argument and pushing the fragment with the same push call used for the tariff list.
     */
    public class ProductListListener implements ProductSelection.Listener {

        @Override
        public void onProductSelected(products.Product product) {
            Bundle args = new Bundle();
            args.putSerializable("ARG_PRODUCT_KEY", product);
            LineInfoFragment screen = new LineInfoFragment();
            screen.setArguments(args);
            ((ScreenNavigation) getViewSwitcher()).push(screen, 7);
        }
    }

    public class NetworkMapItemClickListener implements CustomListView.OnItemClickListener {

        @Override
        public void onItemClick(ViewGroup viewGroup, View view, int position) {
            final NetworkMap map;
            // The bounds check turns positions outside the network list, for example -1 or the
            // list size, into a null map, so such clicks open nothing.
            if (position >= 0 && position < networkMapAdapter.networks.size()) {
                map = networkMapAdapter.networks.get(position);
            } else {
                map = null;
            }
            if (map != null) {
                // A new NetworkMapScreen is created for each click and receives the map as a
                // Parcelable argument, then it is shown through a ScreenConsumer that asks the
                // navigation presenter to display it.
                NetworkMapScreen screen = new NetworkMapScreen();
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_NETWORK_MAP", map);
                screen.setArguments(bundle);
                ((ScreenNavigation) getViewSwitcher()).navigate(null, new ScreenConsumer(screen));
            }
        }

    }

    /**
     * Writes this screen's location into the shared stop-search request as either start or target,
     * stores the request again, and opens the route request screen with a different initial field
     * for each case.
     */
    public class LocationButtonClickListener implements View.OnClickListener {

        public final boolean start;

        public LocationButtonClickListener(boolean start) {
            this.start = start;
        }

        @Override
        public void onClick(View v) {
            QuickWalkRequest quickWalkRequest = StopSearchDispatcher.getRequest();
            Location returnedLocationOnActivity = Location.getLocationOrMast(location);
            int initialRelevantField;
            // Only the start case also calls updateStart; the target case just assigns the target.
            if (start) {
                quickWalkRequest.start = returnedLocationOnActivity;
                quickWalkRequest.updateStart();
                initialRelevantField = 200;
            } else {
                quickWalkRequest.target = returnedLocationOnActivity;
                initialRelevantField = 100;
            }
            quickWalkRequest.setRequestTime(null, false);
            // The changed request is written back so that the route request screen and later
            // searches see the new start or target.
            StopSearchDispatcher.setRequest(quickWalkRequest);
            // This map view model comes from the screen context, not from this screen's preview
            // field, and it may be null.
            MapViewModel mapViewModel = ScreenContext.of(LocationInfoScreen.this).getMapViewModel();
            if (mapViewModel != null) {
                mapViewModel.suppressRestore = true;
            }
            RouteRequestBuilder.Builder builder = new RouteRequestBuilder.Builder();
            builder.request = quickWalkRequest;
            builder.options.initialField = initialRelevantField;
            builder.show(getViewSwitcher(), false);
        }

    }

    /**
     * Requires location to be non-null, because getLocationAsString is called on it directly; the
     * location string is passed to TariffListScreen as its only argument.
     */
    public class TariffListClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION", location.getLocationAsString());
            TariffListScreen screen = new TariffListScreen();
            screen.setArguments(bundle);
            ((ScreenNavigation) getViewSwitcher()).push(screen, 7);
        }

    }
}
