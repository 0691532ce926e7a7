package app.history;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.favorites.HistoryProvider;
import app.location.LocationRequester;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.common.R;
import requests.RequestState;
import screen.BackDispatcher;
import screen.EditScreen;

/**
 * The history tabs of the station table request screen, one per configured key ("history" lists
 * the recent station table requests). Tapping an entry takes its station.
 */
public class HistoryTabsHelper {
    public static final String TAG_HISTORY = "history";

    public final BackDispatcher screen;
    @Nullable
    public TabHost tabHost;
    @Nullable
    public LocationRequester locationRequester;
    public final MutableLiveData<String> selectedTab = new MutableLiveData<>();

    public HistoryTabsHelper(@NonNull BackDispatcher screen) {
        this.screen = screen;
    }

    public void setup(@NonNull BackDispatcher owner, @Nullable View root, int tabHostId, @NonNull FragmentActivity activity,
                      @Nullable ViewSwitcher viewSwitcher, @NonNull LifecycleOwner lifecycleOwner,
                      @Nullable LocationRequester locationRequester, @Nullable String[] keys) {
        this.locationRequester = locationRequester;
        tabHost = root != null ? root.findViewById(tabHostId) : null;
        if (tabHost == null) {
            return;
        }
        tabHost.setup();
        tabHost.clearAllTabs();
        String[] tabKeys = keys != null && keys.length > 0 ? keys : new String[]{TAG_HISTORY};
        for (String key : tabKeys) {
            if (TAG_HISTORY.equals(key)) {
                tabHost.addTab(tabHost.newTabSpec(key).setIndicator(activity.getString(R.string.haf_history_title))
                        .setContent(tag -> createHistoryList(activity)));
            }
        }
        tabHost.setOnTabChangedListener(selectedTab::setValue);
        selectedTab.setValue(tabHost.getCurrentTabTag());
    }

    public void observeTab(@NonNull LifecycleOwner owner, @NonNull Observer<String> observer) {
        selectedTab.observe(owner, observer);
    }

    @Nullable
    public String getSelectedTab() {
        return tabHost != null ? tabHost.getCurrentTabTag() : null;
    }

    /**
     * The recent station table requests.
     */
    @NonNull
    public View createHistoryList(@NonNull Context context) {
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (app.favorites.HistoryItem<RequestState> entry : HistoryProvider.getTrips().getItems()) {
            RequestState request = entry.getData();
            if (!(request instanceof EditScreen) || request.location == null) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(request.location.getName());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (locationRequester != null) {
                    locationRequester.setLocation(request.location, LocationRequester.ID_STATION);
                }
            });
            list.addView(row);
        }
        return scroll;
    }
}
