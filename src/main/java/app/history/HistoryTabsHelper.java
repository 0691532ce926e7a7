package app.history;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.favorites.FilteredRepository;
import app.favorites.HistoryProvider;
import app.favorites.HistoryRepository;
import app.location.LocationRequester;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.ViewSwitcher;
import history.HistoryItem;
import historytabs.HistoryTabs;
import requests.RequestState;
import screen.BackDispatcher;
import screen.StationTableRequest;

/**
 * The history tabs of the station table request screen, one per configured key ("history" lists
 * the recent station table requests, "favorites" the pinned ones). Tapping an entry takes it as the
 * current request.
 */
public class HistoryTabsHelper extends HistoryTabs<Object> {
    @Nullable
    public LocationRequester locationRequester;
    /**
     * The station table requests of the request history.
     */
    public final FilteredRepository<RequestState> stationTables = new FilteredRepository<RequestState>(HistoryProvider.getRequestParamsRepository(),
            item -> item.getData() instanceof StationTableRequest && item.getData().location != null);

    public HistoryTabsHelper(@NonNull BackDispatcher screen) {
        super(screen);
    }

    public void setup(@NonNull BackDispatcher owner, @Nullable View root, int tabHostId, @NonNull FragmentActivity activity,
                      @Nullable ViewSwitcher viewSwitcher, @NonNull LifecycleOwner lifecycleOwner,
                      @Nullable LocationRequester locationRequester, @Nullable String[] keys) {
        this.locationRequester = locationRequester;
        this.viewSwitcher = viewSwitcher;
        this.lifecycleOwner = lifecycleOwner;
        if (root == null) {
            return;
        }
        ArrayList<HistoryItem> tabs = new ArrayList<>();
        String[] tabKeys = keys != null && keys.length > 0 ? keys : new String[]{TAG_HISTORY, TAG_FAVORITES};
        for (String key : tabKeys) {
            boolean favoritesOnly = TAG_FAVORITES.equals(key);
            tabs.add(new HistoryItem(key, "", context -> createHistoryList(activity, favoritesOnly)));
        }
        initTabs(root, tabHostId, tabs);
    }

    public void observeTab(@NonNull LifecycleOwner owner, @NonNull Observer<String> observer) {
        selectedTab.observe(owner, observer);
    }

    @Nullable
    public String getSelectedTab() {
        return getCurrentTabTag();
    }

    @NonNull
    @Override
    public HistoryRepository<RequestState> getRepository() {
        return stationTables;
    }

    /**
     * The recent station table requests, by station name.
     */
    @Nullable
    @Override
    public CharSequence rowText(@Nullable RequestState request) {
        return request instanceof StationTableRequest && request.location != null ? nameOf(request.location) : null;
    }

    /**
     * Takes the tapped station table request as the current one.
     */
    @Override
    public void onRowClicked(@NonNull RequestState request) {
        // As app.ui.actions.ClickActionListener kind 4 does (outside the build).
        ((WellaLinRequestFragment) owner).stateHolder.select((StationTableRequest) request);
        ((WellaLinRequestFragment) owner).loadData();
    }
}
