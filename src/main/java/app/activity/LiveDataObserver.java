/*
 * One Observer class serving many LiveData streams. Each constructor stores a target and fixes a
 * kind, and onChanged casts both the target and the emitted value according to that kind. The
 * updates include relabeling the ticket menu entry, opening a map for a location, toggling back
 * handling and the map center marker, refilling list adapters and text, rebuilding connection
 * request parameters when the active profile changes, and forwarding new option states. Each
 * branch expects the value type that belongs to its kind; any other type throws
 * ClassCastException.
 */
package app.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.AppContext;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.TalnolorBottomNavigationProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.applinks.AppLinkAdapter;
import app.connectionitems.ConnectionItemListBuilder;
import app.connectionoverview.ConnectionOverviewAdapter;
import app.connectionoverview.ConnectionOverviewFragment;
import app.data.Connection;
import app.locationinfo.LocationInfoScreen;
import app.map.fragment.MapFragmentHost;
import app.mapplanner.MapPlannerParams;
import app.mapplanner.MapPlannerScreen;
import app.navigation.TaggedScreen;
import app.options.OptionsRequestState;
import app.planner.actions.ScreenRequest;
import app.profiles.ConnectionProfile;
import app.profiles.ConnectionProfiles;
import app.request.ConnectionRequestParams;
import app.screens.LocationSearchScreen;
import app.screens.OptionsFragment;
import app.screens.SearchViewRefresher;
import app.wellalin.request.WellaLinRequestFragment;
import app.ui.Screen;

import kotlin.Pair;

public final class LiveDataObserver implements Observer {

    /**
     * Kind values: 0 AppContext, 1 LocationInfoScreen, 2 WellaLinRequestFragment, 3 MapViewModel,
     * 4 MapFragmentHost, 5 ConnectionOverviewFragment, 6 AppLinkAdapter, 7 TextView, 8
     * ComplexButton, 9 ScreenRequest, 10 LocationSearchScreen, and 11 OptionsFragment, which is
     * handled by the default branch.
     */
    public final int kind;
    public final Object target;

    public LiveDataObserver(MapViewModel target) {
        this.kind = 3;
        this.target = target;
    }

    public LiveDataObserver(LocationInfoScreen target) {
        this.kind = 1;
        this.target = target;
    }

    public LiveDataObserver(WellaLinRequestFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public LiveDataObserver(ConnectionOverviewFragment target) {
        this.kind = 5;
        this.target = target;
    }

    public LiveDataObserver(AppContext target) {
        this.kind = 0;
        this.target = target;
    }

    public LiveDataObserver(MapFragmentHost target) {
        this.kind = 4;
        this.target = target;
    }

    public LiveDataObserver(AppLinkAdapter appLinksViewHandler) {
        this.kind = 6;
        this.target = appLinksViewHandler;
    }

    public LiveDataObserver(TextView sequenceInfo) {
        this.kind = 7;
        this.target = sequenceInfo;
    }

    public LiveDataObserver(ComplexButton summary) {
        this.kind = 8;
        this.target = summary;
    }

    public LiveDataObserver(ScreenRequest target) {
        this.kind = 9;
        this.target = target;
    }

    public LiveDataObserver(LocationSearchScreen target) {
        this.kind = 10;
        this.target = target;
    }

    public LiveDataObserver(OptionsFragment target) {
        this.kind = 11;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        String text;
        boolean enabled;
        Boolean bool;
        MapViewModel mapViewModel;
        switch (this.kind) {
            case 0:
                AppContext appContext = (AppContext) this.target;
                bool = (Boolean) obj;
                // Only the Talnolor bottom navigation has its ticket_shop entry relabeled. A null
                // or false value picks the plain tickets title and true picks the active tickets
                // title. applyPendingChanges runs for any provider.
                if (appContext.navigationMenuProvider instanceof TalnolorBottomNavigationProvider) {
                    TalnolorBottomNavigationProvider talnolorBottomNavigationProvider = (TalnolorBottomNavigationProvider) appContext.navigationMenuProvider;
                    text = (bool == null || !bool.booleanValue()) ? appContext.getString(R.string.haf_nav_title_tickets) : appContext.getString(R.string.haf_nav_title_active_tickets);
                    talnolorBottomNavigationProvider.modifyEntry(appContext, "ticket_shop", text);
                }
                appContext.navigationMenuProvider.applyPendingChanges();
                return;
            case 1:
                LocationInfoScreen locationInfoScreen = (LocationInfoScreen) this.target;
                // When the MAP_PLANNER flag is set (it defaults to false), the map planner opens
                // at the screen's location. The emitted value is not read in this branch.
                if (AppConfig.instance.getBoolean("MAP_PLANNER", false)) {
                    MapPlannerParams params = new MapPlannerParams();
                    params.location = locationInfoScreen.location;
                    new MapPlannerScreen.Starter(params).start(locationInfoScreen.getViewSwitcher(), false);
                } else {
                    // the mobility map is preferred, the live map is the fallback
                    Pair entry = locationInfoScreen.findScreenEntry("mobilitymap", "mobilitymap");
                    if (entry == null) {
                        entry = locationInfoScreen.findScreenEntry("livemap", "livemap");
                    }
                    // If neither map entry is found, nothing happens. Otherwise the tagged screen
                    // is shown first, and then its MapViewModel is asked to show the location.
                    if (entry != null) {
                        ViewSwitcher viewSwitcher = locationInfoScreen.getViewSwitcher();
                        Screen screen = (Screen) entry.getSecond();
                        TaggedScreen tag = (TaggedScreen) entry.getFirst();
                        ((ScreenNavigation) viewSwitcher).showTaggedScreen(screen, tag, 12);
                        // The entry's second element is cast to Fragment here and to Screen above,
                        // so it must be both. Zooming applies only when the layout is not a tablet
                        // layout.
                        MapViewModel model = MapViewModel.forScreen(locationInfoScreen.requireActivity(), (Fragment) entry.getSecond());
                        boolean zoom = !AppUtils.isTabletLayout;
                        model.showLocation(locationInfoScreen.location, zoom);
                    }
                }
                return;
            case 2:
                WellaLinRequestFragment wellaLinRequestFragment = (WellaLinRequestFragment) this.target;
                bool = (Boolean) obj;
                // Back handling is enabled only for true; null counts as false.
                wellaLinRequestFragment.backPressedCallback.setEnabled(bool != null && bool.booleanValue());
                return;
            case 3:
                mapViewModel = ((MapViewModel) this.target);
                CameraEvent cameraEvent = (CameraEvent) obj;
                // Each camera event clears the selected location.
                mapViewModel.selectLocation(null);
                return;
            case 4:
                bool = (Boolean) obj;
                MapFragmentHost mapFragmentHost = (MapFragmentHost) this.target;
                // The value is unboxed, so it must not be null. True turns the center marker on
                // and false disables it.
                mapFragmentHost.mapView.setDisableCenterMarker(!bool);
                return;
            case 5:
                ConnectionOverviewFragment overviewFragment = (ConnectionOverviewFragment) this.target;
                Connection connection = (Connection) obj;
                // The adapter is created and attached to the list on the first emission, even when
                // that emission is a null connection. Later emissions reuse it.
                if (overviewFragment.adapter == null) {
                    overviewFragment.adapter = new ConnectionOverviewAdapter(overviewFragment.getContext());
                    ((RecyclerView) overviewFragment.rootView.findViewById(R.id.list_connection)).setAdapter(overviewFragment.adapter);
                }
                // A null connection leaves the current items unchanged.
                if (connection != null) {
                    ConnectionOverviewAdapter adapter = overviewFragment.adapter;
                    adapter.items = new ConnectionItemListBuilder(adapter.context, connection).build();
                    adapter.notifyDataSetChanged();
                }
                return;
            case 6:
                AppLinkAdapter appLinkAdapter = (AppLinkAdapter) this.target;
                List list = (List) obj;
                // The list is copied, so later changes to the emitted list do not reach the
                // adapter. A null list throws here.
                appLinkAdapter.links = new ArrayList<>(list);
                appLinkAdapter.notifyDataSetChanged();
                return;
            case 7:
                TextView textView = (TextView) this.target;
                Journey journey = (Journey) obj;

                // A null journey keeps the previous text.
                if (journey != null) {
                    textView.setText(journey.getName());
                }
                return;
            case 8:
                ComplexButton summary = (ComplexButton) this.target;
                text = (String) obj;
                summary.setSummaryText(text);
                return;
            case 9:
                ScreenRequest screenRequest = (ScreenRequest) this.target;
                ConnectionProfile profile = (ConnectionProfile) obj;
                ConnectionProfile activeProfile = screenRequest.activeProfile;
                // Parameters are rebuilt only when the profile differs from the active one. Two
                // nulls count as the same; otherwise ConnectionProfiles.same decides.
                if (!(activeProfile == null ? profile == null : ConnectionProfiles.same(activeProfile, profile))) {
                    ConnectionRequestParams current = screenRequest.getRequestParams();
                    ConnectionRequestParams request;
                    // With a profile, the profile's request data is the base, and the current
                    // start, destination, time, direction, via locations and per-via durations are
                    // copied onto it. For example, with two via stops, viaDurations[0] and [1] are
                    // copied. Without a profile, a plain request keeps only start, destination,
                    // time and direction.
                    if (profile != null) {
                        request = new ConnectionRequestParams(profile.requestData);
                        request.start = current.start;
                        request.destination = current.destination;
                        request.setRequestTime(current.requestTime, false);
                        request.isDeparture = current.isDeparture;
                        request.setViaLocations(current.viaLocations);
                        // The loop runs over the current request's via count, so
                        // request.viaDurations must be at least that long after setViaLocations.
                        for (int i = 0; i < current.viaLocations.length; i++) {
                            request.viaDurations[i] = current.viaDurations[i];
                        }
                    } else {
                        request = new ConnectionRequestParams(current.start, current.destination, current.requestTime, current.isDeparture);
                    }
                    // activeProfile is set only after the update, and later emissions of the same
                    // profile skip the rebuild.
                    screenRequest.requestController.params.update(request);
                    screenRequest.activeProfile = profile;
                }

                String s = null;
                // The summary shows the profile name, a no-name label when the name is empty, or
                // null when no profile is active.
                if (profile != null) {
                    s = TextUtils.isEmpty(profile.name) ? screenRequest.getString(R.string.haf_option_active_profile_noname) : profile.name;
                }

                screenRequest.profileButton.setSummaryText(s);
                return;
            case 10:
                final LocationSearchScreen searchFragment = (LocationSearchScreen) this.target;
                bool = (Boolean) obj;
                enabled = bool != null && bool.booleanValue();

                searchFragment.searchActive = enabled;
                // searchActive is stored at once, while the search view refresh runs on the main
                // thread 100 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new SearchViewRefresher(searchFragment, 1), 100);
                return;
            default:
                OptionsFragment optionsFragment = (OptionsFragment) this.target;
                OptionsRequestState requestState = (OptionsRequestState) obj;

                // Only a state that differs from the stored one is saved and forwarded, so
                // repeated equal emissions do not reach the options controller. A null value
                // throws on equals.
                if (!requestState.equals(optionsFragment.currentOptions)) {

                    optionsFragment.currentOptions = requestState;

                    optionsFragment.optionsController.params.update(requestState);

                }
        }
    }

}
