/*
 * Builds the history tabs of a request screen: a recent tab and a pinned tab, each listing rows
 * from the trip repository. bindTabs stores the lifecycle owner and the coordinator, collects the
 * tab descriptions and hands them to initTabs. initTabs fills the TabLayout and creates each tab's
 * content on its first selection, caching it in tabContents. The content comes from
 * createHistoryList, which builds rows with fillList; given a lifecycle owner, it refills them on
 * repository changes and shows an undo bar after each delete. Rows appear only for entries that
 * rowText accepts, and a tap hands a request built from the entry to the coordinator.
 */
package historytabs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.favorites.HistoryProvider;
import app.favorites.HistoryRepository;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.livedata.Event;
import history.HistoryItem;
import history.HistoryScreen;
import historyview.HistoryDeleteAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import planner.ConnectionCoordinator;
import quickwalk.QuickWalkRequest;
import requests.RequestState;

/**
 * The history tabs of the trip request screen: the recent trip requests and the pinned ones
 * (favorites). Tapping an entry takes it as the current request; the star pins or unpins it, the
 * cross deletes it (with undo). The tag of the selected tab is published.
 */
public class HistoryTabs<T> {
    /**
     * The tags key the tabs; the favorites tag also selects the favorites title when a tab has an
     * empty title.
     */
    public static final String TAG_HISTORY = "history";
    public static final String TAG_FAVORITES = "favorites";

    @NonNull
    public final Object owner;
    /**
     * Receives the request taken from a tapped row; while it is null a tap only runs onOpened.
     */
    @Nullable
    public ConnectionCoordinator actions;
    /**
     * Set by bindTabs; while it is null, createHistoryList fills its list once, never updates it
     * and shows no undo bar.
     */
    @Nullable
    public LifecycleOwner lifecycleOwner;
    /**
     * While it is null, the history lists get no edit button.
     */
    @Nullable
    public ViewSwitcher viewSwitcher;
    @Nullable
    public TabLayout tabLayout;
    /**
     * The content view of each tab, by tag, made when the tab is first shown.
     */
    public final Map<String, View> tabContents = new HashMap<>();
    /**
     * Tag of the tab selected last; it has no value until initTabs selects a tab.
     */
    public final MutableLiveData<String> selectedTab = new MutableLiveData<>();

    public HistoryTabs(@NonNull Object owner) {
        this.owner = owner;
    }

    /**
     * Adds the tab of the recent requests (withHistory, unless favoritesOnly) and the one of the
     * pinned requests.
     */
    public void collectTabs(@NonNull List<HistoryItem> tabs, @Nullable ViewSwitcher viewSwitcher, boolean favoritesOnly, boolean withHistory) {
        this.viewSwitcher = viewSwitcher;
        // The recent tab needs withHistory and not favoritesOnly, while the favorites tab is
        // always added, so there are one or two tabs; their empty titles make initTabs use the
        // string resources.
        if (withHistory && !favoritesOnly) {
            tabs.add(new HistoryItem(TAG_HISTORY, "", context -> createHistoryList(context, false)));
        }
        tabs.add(new HistoryItem(TAG_FAVORITES, "", context -> createHistoryList(context, true)));
    }

    public void bindTabs(@NonNull LifecycleOwner owner, @NonNull View root, int tabHostId, @NonNull FragmentActivity activity,
                         @Nullable ViewSwitcher viewSwitcher, @Nullable ConnectionCoordinator actions) {
        this.lifecycleOwner = owner;
        this.actions = actions;
        ArrayList<HistoryItem> tabs = new ArrayList<>();
        // bindTabs always asks for both tabs: favoritesOnly is false and withHistory is true.
        collectTabs(tabs, viewSwitcher, false, true);
        initTabs(root, tabHostId, tabs);
    }

    /**
     * Shows the tabs in the tab host view: a tab row, and below it the content of the selected
     * tab.
     */
    public void initTabs(@NonNull View root, int tabHostId, @NonNull List<HistoryItem> tabs) {
        View tabHost = root.findViewById(tabHostId);
        // Without the tab host in root nothing is set up, and tabLayout keeps whatever value it
        // had before.
        if (tabHost == null) {
            return;
        }
        tabLayout = tabHost.findViewById(R.id.tabs_history);
        ViewGroup content = tabHost.findViewById(R.id.tabcontent_history);
        // Clearing the listeners, tabs and cached contents first lets initTabs run again on the
        // same host without doubled tabs or content views left from an earlier call.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        tabContents.clear();
        Map<String, HistoryItem> items = new HashMap<>();
        for (HistoryItem item : tabs) {
            items.put(item.tag, item);
            CharSequence title = item.title.length() > 0 ? item.title : root.getContext().getString(
                    TAG_FAVORITES.equals(item.tag) ? R.string.haf_history_favorites_title : R.string.haf_history_title);
            // Tabs are added unselected, so the first selection happens only after the listener
            // below exists.
            tabLayout.addTab(tabLayout.newTab().setText(title).setTag(item.tag), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = (String) tab.getTag();
                View view = tabContents.get(tag);
                if (view == null) {
                    // Tags are map keys, so with a duplicate tag the last item wins and both tabs
                    // share one cached view.
                    view = items.get(tag).content.create(root.getContext());
                    tabContents.put(tag, view);
                }
                // Only the selected tab's content is attached; the views of the other tabs stay
                // cached and are only detached.
                content.removeAllViews();
                content.addView(view);
                selectedTab.setValue(tag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting the first tab fires onTabSelected, which creates that tab's content and
        // publishes its tag.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.getTabAt(0).select();
        }
    }

    public void observeSelection(@NonNull LifecycleOwner owner, @NonNull Function1<? super String, Unit> listener) {
        selectedTab.observe(owner, tag -> {
            // Listeners receive only non-null tags.
            if (tag != null) {
                listener.invoke(tag);
            }
        });
    }

    @Nullable
    public String getCurrentTabTag() {
        return selectedTab.getValue();
    }

    /**
     * The history this screen takes its entries from.
     */
    @NonNull
    public HistoryRepository<RequestState> getRepository() {
        // Every list and delete action of these tabs, and of the history screen, uses this trips
        // repository.
        return HistoryProvider.getTrips();
    }

    /**
     * The entries of the history (pinned first, then the newest), or only the pinned ones, kept
     * up to date; below them a button opens the history for editing.
     */
    @NonNull
    public View createHistoryList(@NonNull Context context, boolean favoritesOnly) {
        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        content.addView(list);
        if (viewSwitcher != null) {
            Button edit = new Button(context);
            edit.setText(R.string.haf_history_edit);
            // Opens the full history screen over this tabs object with the same favoritesOnly
            // value; the 7 is passed on as it is.
            edit.setOnClickListener(v -> viewSwitcher.navigateTo(new HistoryScreen(this, favoritesOnly), 7));
            content.addView(edit);
        }
        // There is one delete action per list, so undo puts back only the entry deleted last from
        // this list.
        HistoryDeleteAction<RequestState> deleteAction = new HistoryDeleteAction<>(getRepository());
        // The list is filled right away, so it shows entries even when no lifecycle owner is set.
        fillList(list, getRepository().getItems(), favoritesOnly, deleteAction, false, null);
        if (lifecycleOwner != null) {
            getRepository().getLiveItems().observe(lifecycleOwner, items -> fillList(list, items, favoritesOnly, deleteAction, false, null));
            // Only an event whose content is still unhandled shows the bar; undo then adds the
            // deleted entry back to the repository.
            deleteAction.getDeleteEvents().observe(lifecycleOwner, event -> {
                if (event != null && ((Event<?>) event).getContentIfNotHandled() != null) {
                    Snackbar.make(scroll, R.string.haf_history_entry_deleted, Snackbar.LENGTH_LONG)
                            .setAction(R.string.haf_undo, v -> deleteAction.undo())
                            .show();
                }
            });
        }
        return scroll;
    }

    /**
     * Shows a row for each entry that this screen takes; with editMode a tap deletes the entry,
     * otherwise it takes the entry as the request and then runs onOpened, if any.
     */
    public void fillList(@NonNull LinearLayout list, @Nullable List<app.favorites.HistoryItem<RequestState>> items, boolean favoritesOnly,
                         @NonNull HistoryDeleteAction<RequestState> deleteAction, boolean editMode, @Nullable Runnable onOpened) {
        Context context = list.getContext();
        // Each call rebuilds the whole list; null items leave it empty.
        list.removeAllViews();
        if (items == null) {
            return;
        }
        // Twelve density-independent pixels in pixels, for example 36 at a density of 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (app.favorites.HistoryItem<RequestState> entry : items) {
            RequestState request = entry.getData();
            CharSequence text = rowText(request);
            // Skips entries that rowText rejects and, when favoritesOnly is set, the entries that
            // are not pinned.
            if (text == null || (favoritesOnly && !entry.isPinned())) {
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(context);
            label.setText(text);
            label.setPadding(padding, padding, padding, padding);
            // editMode and onOpened are captured for each fill, so a change of edit mode takes
            // effect only through a new fillList call.
            label.setOnClickListener(v -> {
                if (editMode) {
                    deleteAction.delete(entry);
                } else {
                    onRowClicked(request);
                    if (onOpened != null) {
                        onOpened.run();
                    }
                }
            });
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            CheckBox pin = new CheckBox(context);
            pin.setButtonDrawable(android.R.drawable.btn_star);
            pin.setChecked(entry.isPinned());
            pin.setContentDescription(context.getString(R.string.haf_history_favorites_title));
            // The star writes the flipped pin state through HistoryProvider's request-params
            // repository rather than through getRepository(); the checkbox starts from the pin
            // state read at fill time.
            pin.setOnClickListener(v -> HistoryProvider.getRequestParamsRepository().setFavorite(request, !entry.isPinned(), false, null));
            row.addView(pin);
            ImageButton delete = new ImageButton(context);
            delete.setImageResource(android.R.drawable.ic_menu_delete);
            delete.setContentDescription(context.getString(R.string.haf_delete));
            // The cross deletes the entry whether or not edit mode is on.
            delete.setOnClickListener(v -> deleteAction.delete(entry));
            row.addView(delete);
            list.addView(row);
        }
    }

    /**
     * The row text of a history entry, null to leave the entry out: here the trip requests.
     */
    @Nullable
    public CharSequence rowText(@Nullable RequestState request) {
        // A null request or any request that is not a QuickWalkRequest gives null, so its entry is
        // left out.
        if (!(request instanceof QuickWalkRequest)) {
            return null;
        }
        QuickWalkRequest trip = (QuickWalkRequest) request;
        // For example, a start named "A" and a target named "B" give "A → B".
        return nameOf(trip.start) + " \u2192 " + nameOf(trip.target);
    }

    /**
     * Takes the tapped trip request as the current request.
     */
    public void onRowClicked(@NonNull RequestState request) {
        if (actions != null) {
            // The cast holds because rows exist only for requests that rowText accepted; the
            // coordinator gets a new QuickWalkRequest built from the stored one.
            actions.applyRequest(new QuickWalkRequest((QuickWalkRequest) request));
        }
    }

    @NonNull
    public static String nameOf(@Nullable Location location) {
        // A null location or a null name gives an empty string.
        return location != null && location.getName() != null ? location.getName() : "";
    }
}
