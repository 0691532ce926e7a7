/*
 * Builds and runs the request screen for a station board. The user picks a station or a position,
 * a time and options, then starts a search. Every view reads from and writes to the shared
 * StationTableRequestStore, through an AppInstance view model and a LocationRequester that are
 * created in onAttach. onAttach must therefore run before onCreateView binds views to them.
 * Location pickers report back through FragmentResultManager keys that onLocationResult handles. A
 * search runs StationTableRequestTask on its own thread, and StationSelectionCallback then opens
 * the result screen and records history and shortcuts. When a map is shown, bindModel and
 * unbindModel place and clear the selected station's marker.
 */
package app.wellalin.request

import app.actions.ResetInputTask
import app.actions.ScreenActionTask
import app.actions2.ActionRunner
import app.activity.AppFeatures
import app.activity.DispatchTask
import app.activity.LiveDataObserver
import app.screen.KidsBaseScreen
import base.ModelScreen
import app.base.NearbyLocationsClickListener
import app.base.ScreenHost
import screen.ToolbarButton
import app.controller.RequestController
import app.drawer.DispatchingObserver
import app.emergency.ContactActionListener
import app.emergency.CurrentPositionClickListener
import app.favorites.HistoryProvider
import app.history.HistoryTabsHelper
import app.input.StationInputClickListener
import app.location.LocationFieldListener
import app.location.LocationRequester
import app.map.fragment.MapFragmentHost
import app.map.holder.MapViewHolder
import mapstate.MapConnectionState
import app.map.picker.MapPickerHelper
import app.navigation.TaggedScreen
import app.options.OptionsDescriptionObserver
import app.optionsbutton.OptionsButtonObserver
import app.refresh.RefreshViewsTask
import requests.RequestState
import app.request.RequestTask
import request.RequestModel
import app.screen.MultiScreenCallback
import app.search.SearchController
import app.shortcut.ShortcutController
import app.shortcut.UpdateShortcutTask
import app.shortcutdata.ShortcutLocationProvider
import screen.StationTableRequest
import app.data.DateAndTime
import app.stationtable.StationTableRequestStore
import app.stationtable.StationTableRequestTask
import app.stationtable.screen.StationTableScreens
import app.tracking.TrackingArea
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import de.talnolor.app.ViewSwitcher
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.request.RequestError
import nearby.LocationScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationRequestFactory
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import java.lang.ref.WeakReference
import ui.datetime.DateTimePresenter
import ui.datetime.DateTimeViewUpdater

open class WellaLinRequestFragment : KidsBaseScreen(), ModelScreen {
    /**
     * Nullable because it is only created in onAttach. Listeners, history tabs and the map picker
     * all receive this same instance.
     */
    var locationRequester: LocationRequester? = null

    /**
     * Inflated once, then kept across view recreations so that onCreateView can hand the same tree
     * back out instead of inflating it again.
     */
    var contentView: ViewGroup? = null
    var stationInput: TextView? = null
    var nearbyLocationsButton: ImageButton? = null
    var currentPositionButton: ImageButton? = null
    var nowButton: TextView? = null
    var optionsButton: Button? = null
    @JvmField
    var optionsComplexButton: ComplexButton? = null
    var optionsToggle: TextView? = null
    var searchButton: OnlineOfflineSearchButton? = null
    var optionDescription: OptionDescriptionView? = null
    var historyTabs: HistoryTabsHelper? = null
    var mapHolder: MapViewHolder? = null
    var locationPermissionChecker: LocationPermissionChecker? = null
    /**
     * Tag of the history tab last reported to tracking. trackTabDisplayed compares against it, and
     * onStop clears it so the next display is reported again.
     */
    var currentTab: String? = null
    var currentPositionResolver: CurrentPositionResolver? = null
    /**
     * Marker for the selected station on the map. It is replaced in bindModel and removed in
     * unbindModel and clearMapLocation, so at most one marker from this screen stays on the map.
     */
    var locationMarker: MapConnectionState? = null
    var selectedLocation: Location? = null
    @JvmField
    var searchController: SearchController? = null
    @JvmField
    var requestController: RequestController? = null
    /**
     * lateinit: this is set in onAttach, and reading it before then throws.
     */
    lateinit var viewModel: AppInstance
    @JvmField
    val stateHolder: StationTableRequestStore = StationTableRequestStore.instance
    /**
     * The state of the request this screen runs (parameters and whether it runs).
     */
    @JvmField
    val requestModel = RequestModel()
    /**
     * Read once when the fragment is constructed and defaults to true. It picks the compact
     * layout, the compact option button and whether the date/time presenter shows the date.
     */
    val compactStyle = AppFeatures.mainConfig.getBoolean("REQUEST_COMPACT_STYLE", true)
    /**
     * True only on phone layouts where the config switch is on. It picks the expanding-map root
     * layout and makes onCreateView embed a map picker.
     */
    val expandingMap =
        !AppUtils.isTabletLayout && AppFeatures.mainConfig.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)

    /**
     * Location listener that renames the chosen location to the nearby-stations label before
     * passing it on. It holds its context weakly.
     */
    open class NearbyLocationListener(
        locationRequester: LocationRequester?, view: View?,
        context: Context?
    ) : WeakLocationListener(locationRequester, view) {
        val contextRef: WeakReference<Context?> = WeakReference(context)
        // The label is applied only while the context is still alive. The location is forwarded
        // with the fixed id 500, whatever id arrived.
        override fun onLocationSelected(location: Location?, id: Int) {
            val context = contextRef.get()
            if (location != null && context != null) {
                location.name = context.getString(R.string.haf_nearby_stations)
            }
            super.onLocationSelected(location, 500)
        }
    }

    /**
     * Created disabled, so it takes a back press only after something enables it. When it runs, it
     * collapses the expanded map instead of leaving the screen.
     */
    @JvmField
    val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                mapHolder?.let {
                    val mapViewModel = it.mapViewModel as MapViewModel
                    mapViewModel.setExpanded(false)
                }
            }
        }

    /**
     * Toolbar action that switches to connection search. It casts the view switcher to
     * ScreenNavigation, so the host switcher must implement it.
     */
    open inner class PlannerMenuAction :
        ToolbarButton(R.id.vao_menu_route) {
        override fun execute() {
            (getViewSwitcher() as ScreenNavigation).navigate(ConnectionSearch.INSTANCE)
        }

        override fun getTitle(): String = requireContext().getString(R.string.haf_nav_title_planner)

        override fun getIconResId() = R.drawable.haf_menu_planner_inactive
    }

    override fun getTrackingArea(): TrackingArea? {
        return TrackingArea(4)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model reads the live request params from the shared store, which is why screens
        // sharing that store show the same station and time.
        viewModel = AppInstance(stateHolder.liveRequestParams, LocationTextProvider(getContext()))
        locationRequester = LocationRequester(this, getViewSwitcher(), stateHolder, RequestLocationCallback(this))
        val resultManager = FragmentResultManager.INSTANCE
        // Each key registered here is one that onLocationResult branches on, so a new key needs a
        // matching case there.
        resultManager.registerListener("wellaLinLocation", this, LocationResultListener(this))
        resultManager.registerListener("wellaLinDirection", this, DirectionResultListener(this))
        resultManager.registerListener(
            "StationTableLocationProxyNearbyLocation",
            this,
            NearbyLocationResultListener(this)
        )
        locationPermissionChecker = LocationPermissionChecker(requireContext())
        hasMenuActions = true
        val backPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Registered with this fragment as lifecycle owner, so the callback stops receiving back
        // presses once the fragment is destroyed.
        backPressedDispatcher.addCallback(this, backPressedCallback)
        if (AppFeatures.mainConfig.getBoolean("STATIONTABLE_REQUEST_JUMP_PLANNER", false)) {
            addMenuAction(PlannerMenuAction())
        }
        // The reset action is added unless switched off. With RESET_INPUT_COMPLETE (default true)
        // it runs ScreenActionTask; otherwise it runs the narrower ResetInputTask.
        if (AppFeatures.mainConfig.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            addSimpleMenuAction(
                R.string.haf_action_clear_input,
                5,
                if (AppFeatures.mainConfig.getBoolean("RESET_INPUT_COMPLETE", true)) {
                    ScreenActionTask(this)
                } else {
                    ResetInputTask(
                        this
                    )
                }
            ).setShowAsActionIfRoom(false)
        }
        // Options are reached from the menu only when they are enabled and not already placed in
        // the screen itself.
        if (!AppFeatures.mainConfig.isRequestOptionsDisabled() && !AppFeatures.mainConfig.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            addSimpleMenuAction(
                R.string.haf_options,
                R.drawable.haf_action_settings,
                0,
                ActionRunner(this)
            )
        }
        setTitle(R.string.haf_nav_title_timetable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A contentView that is already set means the fragment's view was destroyed and is being
        // recreated. In that case the whole building branch is skipped and only the detach in the
        // else branch runs.
        var contentView = this.contentView
        if (contentView == null) {
            val layoutResId = if (expandingMap) {
                de.talnolor.android.R.layout.haf_screen_stationtable_request_root_expanding_map
            } else {
                val resources = requireContext().resources
                // Short screens get a scrolling root. For example, a display 1200 px tall against
                // a threshold of 1400 px gets haf_root_layout_scrolling.
                if (resources.displayMetrics.heightPixels < resources.getDimensionPixelSize(R.dimen.haf_station_table_request_scrolling_height_threshold)) {
                    de.talnolor.android.R.layout.haf_root_layout_scrolling
                } else {
                    de.talnolor.android.R.layout.haf_root_layout_non_scrolling
                }
            }
            contentView = inflater.inflate(layoutResId, container, false) as ViewGroup
            this.contentView = contentView
            val insertContainer =
                contentView.findViewById<ViewGroup>(R.id.request_screen_container)
            if (compactStyle) {
                // The compact theme overlay has to be applied before inflating the compact layout,
                // so that its theme attributes resolve to the compact values.
                requireContext().theme.applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true)
                inflater.inflate(
                    de.talnolor.android.R.layout.haf_screen_stationtable_request_compact,
                    insertContainer,
                    true
                )
            } else {
                inflater.inflate(
                    de.talnolor.android.R.layout.haf_screen_stationtable_request,
                    insertContainer,
                    true
                )
            }
            stationInput = contentView.findViewById(R.id.input_station)
            nearbyLocationsButton = contentView.findViewById(R.id.button_nearby_locations)
            GraphicUtils.invalidateVectorCache(nearbyLocationsButton)
            currentPositionButton = contentView.findViewById(R.id.button_current_position)
            GraphicUtils.invalidateVectorCache(currentPositionButton)
            // Only one of the two position buttons is made visible: the current-position button
            // when multi-departure is enabled, otherwise the nearby-locations button.
            if (AppFeatures.mainConfig.isMultiDepartureEnabled()) {
                currentPositionButton?.visibility = View.VISIBLE
            } else {
                nearbyLocationsButton?.visibility = View.VISIBLE
            }
            nowButton = contentView.findViewById(R.id.button_now)
            optionsComplexButton = contentView.findViewById(R.id.button_options_complex)
            val optionsComplexButtonDivider =
                contentView.findViewById<View?>(R.id.divider_options_complex)
            val optionsButtonStub = contentView.findViewById<ViewStub>(R.id.button_options)
            // A ViewStub inflates only once, and this block runs only on the first build. Branches
            // are tried in order: direction filter, icon button (default true), toggle (default
            // true), plain button. With the defaults and no direction filter, the icon branch
            // wins.
            optionsButtonStub?.let {
                if (AppFeatures.mainConfig.isDirectionFilterEnabled()) {
                    optionsButtonStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    val button = optionsButtonStub.inflate().findViewById<Button>(R.id.button_options)
                    optionsButton = button
                    // Here the same button is both optionsButton and optionsToggle, so the
                    // visibility rules below that touch either one affect it.
                    optionsToggle = button
                    button?.setText(R.string.haf_title_stationlist_direction)
                } else if (AppFeatures.mainConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true)) {
                    optionsButtonStub.layoutResource = de.talnolor.android.R.layout.haf_view_imagebutton_options
                    optionsButton = optionsButtonStub.inflate() as Button
                } else if (AppFeatures.mainConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true)) {
                    optionsButtonStub.layoutResource = de.talnolor.android.R.layout.haf_view_togglebutton_options
                    optionsButton = optionsButtonStub.inflate().findViewById(R.id.button_options)
                    optionsToggle = optionsButton
                } else {
                    optionsButtonStub.layoutResource = if (compactStyle) {
                        de.talnolor.android.R.layout.haf_view_button_options_compact
                    } else {
                        de.talnolor.android.R.layout.haf_view_button_options
                    }
                    optionsToggle = optionsButtonStub.inflate() as TextView
                }
            }
            searchButton = contentView.findViewById(R.id.button_search)
            optionDescription = contentView.findViewById(R.id.options_description)
            // The description is hidden when descriptions are off or when request options are
            // disabled entirely.
            if (optionDescription != null
                && (!AppFeatures.mainConfig.isOptionDescriptionEnabled() || AppFeatures.mainConfig.isRequestOptionsDisabled())
            ) {
                optionDescription!!.visibility = View.GONE
            }
            if (AppFeatures.mainConfig.isOptionResetHidden() && !AppFeatures.mainConfig.isDirectionFilterEnabled()) {
                optionDescription?.setResetButtonVisibility(View.GONE)
            }
            // The complex-button mode shows only the complex button and hides every other options
            // control, including the description.
            if (AppFeatures.mainConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
                && !AppFeatures.mainConfig.isRequestOptionsDisabled()
            ) {
                optionsComplexButtonDivider?.visibility = View.VISIBLE
                optionsComplexButton?.visibility = View.VISIBLE
                optionsToggle?.visibility = View.GONE
                optionsButton?.visibility = View.GONE
                optionDescription?.visibility = View.GONE
            } else {
                // Outside complex mode, a toggle is shown only when options are enabled and placed
                // in the screen. A plain options button is hidden only when options are disabled.
                if (optionsToggle != null) {
                    optionsToggle!!.visibility =
                        if (!AppFeatures.mainConfig.isRequestOptionsDisabled() && AppFeatures.mainConfig.getBoolean(
                                "REQUEST_OPTIONS_IN_SCREEN",
                                false
                            )
                        ) View.VISIBLE else View.GONE
                } else if (optionsButton != null && AppFeatures.mainConfig.isRequestOptionsDisabled()) {
                    optionsButton!!.visibility = View.GONE
                }
            }
            // The spacer takes the place of the options controls, so it is visible exactly when
            // request options are disabled.
            ViewUtils.setVisible(contentView.findViewById(de.talnolor.R.id.spacer), AppFeatures.mainConfig.isRequestOptionsDisabled())
            // The non-null assertion makes the button_search view a requirement of every layout
            // chosen above; without it, building the view throws.
            searchButton!!.setOnSearchListener(SearchListener(this))
            stationInput?.setOnClickListener(StationInputClickListener(this))
            nearbyLocationsButton?.setOnClickListener(NearbyLocationsClickListener(this))
            currentPositionButton?.setOnClickListener(CurrentPositionClickListener(this))
            nowButton?.setOnClickListener(ContactActionListener(this))
            // One listener instance serves every options control, so all of them open the options
            // the same way.
            val openOptionsListener = OptionsClickListener(this, 0)
            optionsButton?.setOnClickListener(openOptionsListener)
            optionsToggle?.setOnClickListener(openOptionsListener)
            optionsComplexButton?.setOnClickListener(openOptionsListener)
            optionDescription?.let { description ->
                description.setOnClickListener(openOptionsListener)
                description.setResetClickListener(ResetOptionsClickListener(this))
                description.setOnSwipeListener(OptionsSwipeListener(this))
            }
            // The presenter uses the store both as its proxy and as its departure mode, so time
            // edits go straight into the shared request.
            val presenterBuilder = DateTimePresenter.Builder(
                requireContext(),
                getViewSwitcher()
            )
            presenterBuilder.fragment = this
            presenterBuilder.proxy = stateHolder
            presenterBuilder.departureMode = stateHolder
            presenterBuilder.showDate = compactStyle
            val presenter = presenterBuilder.build()
            val showDeparture = AppFeatures.mainConfig.isRequestModeEnabled("DEPARTURE")
            val showArrival = AppFeatures.mainConfig.isRequestModeEnabled("ARRIVAL")
            // Building the view fails outright if the config enables neither departure nor
            // arrival.
            if (!showDeparture && !showArrival) {
                throw IllegalArgumentException("At least departure or arrival must be enabled")
            }
            presenter.showDate = showDeparture
            presenter.showTime = showArrival
            // The one presenter acts as both search and request controller. resetSearch refreshes
            // it when it is also a DateTimeViewUpdater.
            searchController = presenter
            requestController = presenter
        } else {
            // A view can have only one parent, so the reused tree is detached from its old
            // container before it is returned again.
            if (contentView.parent != null) {
                (this.contentView!!.parent as ViewGroup).removeView(this.contentView)
            }
        }
        // This runs on every view creation. The stub is inflated only when findViewById still
        // finds it, and the helper and tab observer are set up afresh for the new view lifecycle.
        if (AppFeatures.mainConfig.getBoolean("REQUEST_WITH_FAVORITES", false)) {
            val historyTabsStub = contentView!!.findViewById<ViewStub>(R.id.viewstub_history)
            historyTabsStub?.let {
                val inflatedView = historyTabsStub.inflate()
                val tabHost = inflatedView.findViewById<View>(R.id.tabhost_history)
                tabHost?.setTag(R.id.tag_expanding_map_trans_part, true)
            }
            val tabs = HistoryTabsHelper(this)
            historyTabs = tabs
            // Tab keys passed as arguments take priority over the configured
            // STATIONTABLE_HISTORY_TABS list.
            val keys = arguments?.getStringArray("ARG_TABS_KEYS")
                ?: AppFeatures.mainConfig.getStringArray("STATIONTABLE_HISTORY_TABS", "")
            tabs.setup(
                this,
                this.contentView,
                R.id.tabhost_history,
                requireActivity(),
                getViewSwitcher(),
                this,
                locationRequester,
                keys
            )
            tabs.observeTab(viewLifecycleOwner, HistoryTabObserver(this))
        }
        if (expandingMap) {
            if (contentView?.findViewById<View>(R.id.container_map) != null) {
                val mapContainer =
                    contentView.findViewById<View>(R.id.request_screen_container)
                val mapHelper = MapPickerHelper(this, mapContainer!!, requireActivity(), locationRequester, 1)
                // The map holder outlives view recreation and is created only once. On later
                // passes only the observer and the fragment transaction run again.
                if (mapHolder == null) {
                    val holder = mapHelper.createMap(if (!AppUtils.isTabletDevice) "picker_station_board" else "picker")
                    mapHolder = holder
                    mapHelper.bindViewModel(holder.mapViewModel as MapViewModel)
                    mapHelper.bindLocations(mapHolder!!.mapViewModel as MapViewModel)
                    mapHelper.bindCamera(mapHolder!!.mapViewModel as MapViewModel)
                }
                (mapHolder!!.mapViewModel as MapViewModel).expanded.observe(
                    viewLifecycleOwner,
                    LiveDataObserver(this)
                )
                // Replacing rather than adding keeps exactly one map fragment in the container.
                // Allowing state loss lets the commit go through even if state has already been
                // saved.
                childFragmentManager.beginTransaction().disallowAddToBackStack()
                    .replace(R.id.container_map, mapHolder!!.mapFragment as MapFragmentHost)
                    .commitAllowingStateLoss()
            }
        }
        // stationInput is asserted non-null here, so every chosen layout must contain
        // input_station.
        stationInput!!.setHint(if ((AppFeatures.mainConfig.isMultiDepartureEnabled())) R.string.haf_hint_station_multi_departure else R.string.haf_hint_station)
        stationInput!!.isSelected = true
        // These bindings run on every view creation, tied to this fragment, so the reused views
        // pick up the current model values.
        stationInput?.let { BindingUtils.bindText(it, this, viewModel.locationName) }
        stationInput?.let { BindingUtils.bindFocussed(it, this, viewModel.locationFocused) }
        nearbyLocationsButton?.let { BindingUtils.bindFocussed(it, this, viewModel.nearbyFocused) }
        stationInput?.let { BindingUtils.bindContentDescription(it, this, viewModel.locationContentDescription) }
        nowButton?.let { BindingUtils.bindVisibleOrGone(it, this, viewModel.nowButtonVisible) }
        // The options description follows the model only outside complex mode, and only when
        // descriptions or the direction filter are enabled.
        if (optionDescription != null
            && !AppFeatures.mainConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
            && (AppFeatures.mainConfig.isOptionDescriptionEnabled() || AppFeatures.mainConfig.isDirectionFilterEnabled())
        ) {
            optionDescription?.let { BindingUtils.bindVisibleOrGone(it, this, viewModel.optionsDescriptionVisible) }
            viewModel.requestOptions.observe(
                viewLifecycleOwner,
                OptionsDescriptionObserver(this)
            )
        }
        // In complex mode the request options go to a dispatching observer instead of the
        // description view.
        if (AppFeatures.mainConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
            && optionsComplexButton != null
        ) {
            viewModel.requestOptions.observe(
                viewLifecycleOwner,
                DispatchingObserver(this)
            )
        }
        if (!AppFeatures.mainConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
            && optionsButton != null
        ) {
            viewModel.optionsActive.observe(
                viewLifecycleOwner,
                OptionsButtonObserver(this)
            )
        }
        return contentView
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "wellalin-main")
        // Refreshes the time display and the views on every resume, so changes made on other
        // screens to the shared request show up here.
        resetSearch()
        if (historyTabs != null) {
            val currentTabTag = historyTabs!!.getSelectedTab()
            if (currentTabTag != null) {
                trackTabDisplayed(currentTabTag)
            }
        }
        // The position buttons are re-enabled on resume; their click listeners may have disabled
        // them while a lookup ran.
        nearbyLocationsButton?.isEnabled = true
        currentPositionButton?.isEnabled = true
        val args = arguments
        if (args != null && args.getBoolean("ARG_STATION_TABLE_START_SEARCH", false)) {
            // The flag is removed before the search starts, so that returning to this screen later
            // does not start the search a second time.
            args.remove("ARG_STATION_TABLE_START_SEARCH")
            startWellaLinRequest(
                args.getBoolean("ARG_STATION_TABLE_OFFLINE", false),
                if (args.getBoolean("ARG_USE_COMBINED_STACK", false)) CombinedConnectionDeparture.INSTANCE else null
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The stored params are cast to StationTableRequest here and in bindModel, so the store
        // must hold that type.
        val request = stateHolder.getRequestParams() as StationTableRequest
        // When the request uses the current position, a fresh fix is requested each time the
        // screen becomes visible.
        if (request.location?.type == Location.TYPE_CURRENT_POSITION) {
            LocationServiceFactory
                .getLocationService(requireContext()).requestLocation(LocationRequestFactory.create())
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the tag means that a tab shown again after the screen comes back is tracked
        // once more.
        currentTab = null
        if (currentPositionResolver != null) {
            currentPositionResolver!!.cancel()
        }
    }

    /**
     * Suppresses repeat events. Showing tab "A" twice sends one event; after onStop, showing "A"
     * again sends another.
     */
    fun trackTabDisplayed(tag: String) {
        if (tag == currentTab) {
            return
        }
        currentTab = tag
        Webbug.trackEvent(
            "wellalin-tab-displayed",
            Webbug.EventParam("type", TrackingUtils.getTrackingParamForTab(tag))
        )
    }

    /**
     * Runs the request off the UI thread on a new Thread. The outcome arrives through
     * StationSelectionCallback, which carries the offline flag into the result screen.
     */
    fun startWellaLinRequest(
        useOffline: Boolean,
        preselectedLocationScreen: TaggedScreen?
    ) {
        val activity = requireActivity()
        val screen = getViewSwitcher()
        Webbug.trackEvent("wellalin-request-triggered", Webbug.EventParam("type", "initial"))
        val request = StationTableRequestTask(
            activity, this, screen, this,
            stateHolder.getRequestParams() as StationTableRequest,
            StationSelectionCallback(activity, screen, useOffline), preselectedLocationScreen
        )
        Thread(request).start()
    }

    /**
     * The time widgets are refreshed directly, while the wider view refresh is posted to the UI
     * thread.
     */
    fun resetSearch() {
        val searchCtrl = searchController
        if (searchCtrl is DateTimeViewUpdater) {
            searchCtrl.refresh()
        }
        AppUtils.runOnUiThread(RefreshViewsTask(this))
    }

    /**
     * A canceled nearby search only puts focus back on the nearby button. A canceled station
     * search closes the input and reloads the model. Other canceled keys are ignored.
     */
    open fun onLocationResult(requestKey: String, data: Bundle) {
        if (data.getBoolean("LocationSearch.Canceled")) {
            when (requestKey) {
                "StationTableLocationProxyNearbyLocation" -> viewModel.nearbyFocused.postValue(true)
                "wellaLinLocation" -> {
                    ScreenHost.from(this).closeInput()
                    viewModel.update()
                }
            }
            return
        }
        // The result id falls back by key. A direction result without LocationSearch.ResultId gets
        // 700; a station or nearby result gets 600.
        val defaultId =
            if ("wellaLinDirection" == requestKey) 700 else 600
        val id = data.getInt("LocationSearch.ResultId", defaultId)
        locationRequester?.setLocation(
            Location.createLocation(
                data.getString(
                    "LocationSearch.ResultLocation"
                )
            ), id
        )
        // A direction pick closes the input. Other picks reload the model so that the station
        // field shows the new name.
        if ("wellaLinDirection" == requestKey) {
            ScreenHost.from(this).closeInput()
        } else {
            viewModel.update()
        }
    }

    /**
     * Does anything only in tablet layouts, where the map belongs to the host rather than to this
     * screen.
     */
    fun clearMapLocation() {
        if (!AppUtils.isTabletLayout) {
            return
        }
        val mapModel = ScreenHost.from(this).getMapViewModel()
        locationMarker?.remove()
        mapModel?.selectLocation(null)
    }

    /**
     * Returns false, leaving the map untouched, when there is no location or its x and y are both
     * 0. Otherwise it swaps the marker, moves the selection and zooms.
     */
    override fun bindModel(mapViewModel: MapViewModel): Boolean {
        val request = stateHolder.getRequestParams() as StationTableRequest
        val location = request.location ?: return false
        if (location.x == 0 && location.y == 0) {
            return false
        }
        locationMarker?.remove()
        selectedLocation = location
        locationMarker = mapViewModel.addLocation(location)
        // Any previous selection is cleared first, so that only the request's station stays
        // selected.
        val selection = mapViewModel.selection.value
        if (selection != null) {
            mapViewModel.deselectLocation(selection.location)
        }
        mapViewModel.selectLocation(selectedLocation)
        val geoPoint = selectedLocation!!.geoPoint
        // Zooming is skipped when the location has no geo point, though the marker and selection
        // are still set.
        if (geoPoint != null) {
            mapViewModel.zoom(
                ZoomPositionBuilder().setIsAnimated(true).setBounds(geoPoint)
            )
        }
        return true
    }

    /**
     * Clears both marker and selection, so a later bindModel starts clean.
     */
    override fun unbindModel(mapViewModel: MapViewModel) {
        locationMarker?.remove()
        locationMarker = null
        mapViewModel.deselectLocation(selectedLocation)
        selectedLocation = null
    }

    /**
     * Holds the requester and the view weakly, so a pending listener keeps neither of them alive.
     */
    open class WeakLocationListener(
        locationRequester: LocationRequester?,
        view: View?
    ) : LocationFieldListener {
        @JvmField
        val locationRequesterRef: WeakReference<LocationRequester?>
        @JvmField
        val viewRef: WeakReference<View?>
        override fun onLocationSelected(location: Location?, id: Int) {
            val locationRequester = locationRequesterRef.get()
            // If the requester has been collected, the location is dropped, but the dispatch task
            // is still posted.
            locationRequester?.setLocation(location, id)
            AppUtils.runOnUiThread(DispatchTask(this))
        }

        init {
            locationRequesterRef = WeakReference(locationRequester)
            viewRef = WeakReference(view)
        }
    }

    open inner class StationSelectionCallback(
        val context: Context, val screen: ViewSwitcher,
        val offline: Boolean
    ) : RequestTask.Callback {
        /**
         * Opens the result screen, then stores the request as the current params, adds it to the
         * trip history and updates the station-board shortcut.
         */
        override fun onRequestDone(state: RequestState) {
            val editState = state as StationTableRequest
            val destinationScreen: LocationScreen = StationTableScreens.create(null, editState, offline)
            // With useCurrentNavigationAction on, the switcher's current navigation action is
            // used; otherwise the station-table action is used.
            val returnState =
                if (AppFeatures.mainConfig.useCurrentNavigationAction()) {
                    screen.getNavigationAction()
                } else {
                    StationTable.INSTANCE
                }
            screen.showScreen(destinationScreen, returnState, 7)
            stateHolder.setRequestParams(editState)
            HistoryProvider.addTripHistory(editState)
            // This is the callback's context field, which stays set after the fragment is
            // detached.
            val fragmentContext = this.context
            val shortcutController = ShortcutController(fragmentContext)
            val task = UpdateShortcutTask(
                fragmentContext, shortcutController.database, ShortcutType.STATION_TABLE,
                ShortcutLocationProvider(editState), MultiScreenCallback(editState)
            )
            task.execute()
        }

        override fun onRequestFailed(
            state: RequestState,
            error: RequestError,
            location: Location?
        ) {
            // The toast is shown only while this fragment is visible and the formatted message is
            // not empty, so a failure that lands after leaving the screen stays silent.
            val message = ErrorMessageFormatter.formatErrorForOutput(context, error)
            if (isVisible && !TextUtils.isEmpty(message)) {
                UiUtils.showToast(context, message, Toast.LENGTH_LONG)
            }
        }
    }

    fun getStateHolder(): StationTableRequestStore = stateHolder

    /**
     * The request time, the options panel and the last result, as a reset of the screen sees them
     * (see app.actions.DispatchTask kind 1).
     */
    @JvmField
    val timeView = TimeState()

    @JvmField
    val optionsView = OptionsState()

    @JvmField
    val resultView = ResultState()

    /**
     * Writes the time straight into the shared store. This changes the request, not only the
     * displayed value.
     */
    inner class TimeState {
        /** A null time means now; the field id names the request field the time belongs to. */
        fun setTime(time: DateAndTime?, fieldId: Int) {
            stateHolder.dateTime = time
        }
    }

    inner class OptionsState {
        @JvmField
        var expanded = false

        /**
         * Keeps the flag and the description's visibility in step; collapsing hides the
         * description with GONE.
         */
        fun setExpanded(expanded: Boolean) {
            this.expanded = expanded
            optionDescription?.visibility = if (expanded) View.VISIBLE else View.GONE
        }
    }

    inner class ResultState {
        @JvmField
        var result: StationTableRequest? = null

        /**
         * Only keeps the value; nothing in this class reads it back.
         */
        fun setResult(result: StationTableRequest?) {
            this.result = result
        }
    }

    /**
     * Shows the current request state again.
     */
    fun updateUi() {
        // Posting to the UI thread lets this be called from any thread, including the request
        // task's thread.
        AppUtils.runOnUiThread(RefreshViewsTask(this))
    }

    /**
     * Reads the request into the screen's model.
     */
    fun loadData() {
        viewModel.update()
    }

    companion object {
        const val defaultIndex = 0
    }
}
