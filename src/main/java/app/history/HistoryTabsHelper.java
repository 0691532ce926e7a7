package app.history;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.location.LocationRequester;
import de.talnolor.app.ViewSwitcher;
import history.HistoryItem;
import historytabs.HistoryTabs;
import requests.RequestState;
import screen.BackDispatcher;
import screen.EditScreen;

/**
 * The history tabs of the station table request screen, one per configured key ("history" lists
 * the recent station table requests). Tapping an entry takes its station.
 */
public class HistoryTabsHelper extends HistoryTabs<Object> {
    @Nullable
    public LocationRequester locationRequester;

    public HistoryTabsHelper(@NonNull BackDispatcher screen) {
        super(screen);
    }

    public void setup(@NonNull BackDispatcher owner, @Nullable View root, int tabHostId, @NonNull FragmentActivity activity,
                      @Nullable ViewSwitcher viewSwitcher, @NonNull LifecycleOwner lifecycleOwner,
                      @Nullable LocationRequester locationRequester, @Nullable String[] keys) {
        this.locationRequester = locationRequester;
        if (root == null) {
            return;
        }
        ArrayList<HistoryItem> tabs = new ArrayList<>();
        String[] tabKeys = keys != null && keys.length > 0 ? keys : new String[]{TAG_HISTORY};
        for (String key : tabKeys) {
            if (TAG_HISTORY.equals(key)) {
                tabs.add(new HistoryItem(key, "", context -> createHistoryList(activity)));
            }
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

    /**
     * The recent station table requests, by station name.
     */
    @Nullable
    @Override
    protected CharSequence rowText(@Nullable RequestState request) {
        return request instanceof EditScreen && request.location != null ? nameOf(request.location) : null;
    }

    @Override
    protected void onRowClicked(@NonNull RequestState request) {
        if (locationRequester != null) {
            locationRequester.setLocation(request.location, LocationRequester.ID_STATION);
        }
    }
}
