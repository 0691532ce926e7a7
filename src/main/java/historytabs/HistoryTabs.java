package historytabs;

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

import java.util.ArrayList;
import java.util.List;

import app.favorites.HistoryProvider;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import history.HistoryItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import planner.ConnectionCoordinator;
import quickwalk.QuickWalkRequest;
import requests.RequestState;

/**
 * The history tabs of the trip request screen: the recent trip requests; tapping one takes it as
 * the current request. The tag of the selected tab is published.
 */
public class HistoryTabs<T> {
    public static final String TAG_HISTORY = "history";

    @NonNull
    public final Object owner;
    @Nullable
    public ConnectionCoordinator actions;
    @Nullable
    public LifecycleOwner lifecycleOwner;
    @Nullable
    public TabHost tabHost;
    public final MutableLiveData<String> selectedTab = new MutableLiveData<>();

    public HistoryTabs(@NonNull Object owner) {
        this.owner = owner;
    }

    /**
     * Adds the tabs of the trip history.
     */
    public void collectTabs(@NonNull List<HistoryItem> tabs, @Nullable ViewSwitcher viewSwitcher, boolean favoritesOnly, boolean withHistory) {
        if (withHistory) {
            tabs.add(new HistoryItem(TAG_HISTORY, "", this::createHistoryList));
        }
    }

    public void bindTabs(@NonNull LifecycleOwner owner, @NonNull View root, int tabHostId, @NonNull FragmentActivity activity,
                         @Nullable ViewSwitcher viewSwitcher, @Nullable ConnectionCoordinator actions) {
        this.lifecycleOwner = owner;
        this.actions = actions;
        ArrayList<HistoryItem> tabs = new ArrayList<>();
        collectTabs(tabs, viewSwitcher, false, true);
        initTabs(root, tabHostId, tabs);
    }

    public void initTabs(@NonNull View root, int tabHostId, @NonNull List<HistoryItem> tabs) {
        tabHost = root.findViewById(tabHostId);
        if (tabHost == null) {
            return;
        }
        tabHost.setup();
        tabHost.clearAllTabs();
        for (HistoryItem item : tabs) {
            CharSequence title = item.title.length() > 0 ? item.title : root.getContext().getString(R.string.haf_history_title);
            tabHost.addTab(tabHost.newTabSpec(item.tag).setIndicator(title).setContent(tag -> item.content.create(root.getContext())));
        }
        tabHost.setOnTabChangedListener(selectedTab::setValue);
        selectedTab.setValue(tabHost.getCurrentTabTag());
    }

    public void observeSelection(@NonNull LifecycleOwner owner, @NonNull Function1<? super String, Unit> listener) {
        selectedTab.observe(owner, tag -> {
            if (tag != null) {
                listener.invoke(tag);
            }
        });
    }

    @Nullable
    public String getCurrentTabTag() {
        return tabHost != null ? tabHost.getCurrentTabTag() : null;
    }

    /**
     * The recent requests this screen takes (see rowText), newest first.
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
            CharSequence text = rowText(request);
            if (text == null) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(text);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> onRowClicked(request));
            list.addView(row);
        }
        return scroll;
    }

    /**
     * The row text of a history entry, null to leave the entry out: here the trip requests.
     */
    @Nullable
    protected CharSequence rowText(@Nullable RequestState request) {
        if (!(request instanceof QuickWalkRequest)) {
            return null;
        }
        QuickWalkRequest trip = (QuickWalkRequest) request;
        return nameOf(trip.start) + " \u2192 " + nameOf(trip.target);
    }

    /**
     * Takes the tapped trip request as the current request.
     */
    protected void onRowClicked(@NonNull RequestState request) {
        if (actions != null) {
            actions.applyRequest(new QuickWalkRequest((QuickWalkRequest) request));
        }
    }

    @NonNull
    public static String nameOf(@Nullable Location location) {
        return location != null && location.getName() != null ? location.getName() : "";
    }
}
