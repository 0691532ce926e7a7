/*
 * Hosts a tabbed pager that, when the combined connection and departure feature is on, shows a
 * connection request tab and a departure request tab, and passes request results to the connection
 * tab. The tab list is built lazily once, and each tab screen is attached as a sub view at that
 * moment. A result given to onRequestResult goes to the connection tab, and then tab 0 is
 * selected. That happens either right away through a posted runnable or, when no view exists yet,
 * through a selection index left in the arguments for onViewCreated to use.
 */
package app.planner.actions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.os.BundleKt;

import app.activity.AppFeatures;
import screen.BackDispatcher;
import app.common.Lazies;
import app.navigation.TaggedScreen;
import routerequest.RouteRequestResult;
import app.planner.RouteRequestBuilder;
import app.screens.TabSelectRunnable;
import app.screens.TabbedViewPagerScreen;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import kotlin.Lazy;
import kotlin.Pair;
import ui.bindings.TabEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CombinedConnectionDepartureFragment extends TabbedViewPagerScreen implements RouteRequestBuilder {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The layout, pager id and tab style travel in the arguments under fixed keys. The same bundle
     * is later copied into the departure tab's arguments, so these keys reach that tab too.
     */
    public CombinedConnectionDepartureFragment() {
        TabbedViewPagerHelper.TabStyle tabStyle = TabbedViewPagerHelper.TabStyle.TEXT;
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_LAYOUT_ID", de.talnolor.android.R.layout.haf_view_combined_con_dep_tabs);
        bundle.putInt("EXTRA_VIEWPAGER_ID", de.talnolor.common.R.id.combined_con_dep_viewpager);
        bundle.putSerializable("EXTRA_TAB_STYLE", tabStyle);
        setArguments(bundle);
    }

    /**
     * Evaluated at most once, on the first getTabs or onRequestResult access, so the tab screens
     * are created and attached a single time for this fragment's lifetime.
     */
    public final Lazy<List<TabEntry>> tabs =
            Lazies.lazy(
                    () -> {
                        CombinedConnectionDepartureFragment fragment = CombinedConnectionDepartureFragment.this;
                        List<TabEntry> iterable;
                        boolean isROnly = AppFeatures.instance.isCombinedConDepEnabled();
                        List<TabEntry> entries = new ArrayList<>();
                        // When the feature check returns false the list stays empty, so no tab is
                        // built and the loop below attaches nothing.
                        if (!isROnly) {
                            iterable = entries;
                        } else {
                            ConnectionRequestScreen connectionRequestScreen = new ConnectionRequestScreen();
                            connectionRequestScreen.historyInflated = true;
                            entries.add(new TabEntry(
                                    "COMBINED_CONNECTION_REQUEST",
                                    de.talnolor.common.R.string.haf_combined_con_dep_tab_connections,
                                    connectionRequestScreen
                            ));
                            WellaLinRequestFragment fragmentWellaLin = new WellaLinRequestFragment();
                            // The departure tab's bundle first holds only the "STATION" tab key,
                            // then gets everything from this fragment's arguments. Because putAll
                            // runs second, an argument with the same key would replace the tab
                            // keys.
                            Bundle bundle = BundleKt.bundleOf(new Pair[]{
                                    new Pair<>("ARG_TABS_KEYS", new String[]{"STATION"})
                            });
                            bundle.putAll(fragment.getArguments());
                            fragmentWellaLin.setArguments(bundle);
                            entries.add(new TabEntry("COMBINED_DEPARTURE_REQUEST",
                                    de.talnolor.common.R.string.haf_nav_title_timetable,
                                    fragmentWellaLin));
                            iterable = entries;
                        }
                        // Attaches every created tab screen to this fragment as a sub view, in
                        // list order with the connections tab first.
                        Iterator<TabEntry> iter = iterable.iterator();
                        while (iter.hasNext()) {
                            BackDispatcher d = iter.next().screen;
                            CombinedConnectionDepartureFragment.this.attachSubView(d);
                        }
                        return iterable;
                    }
            );

    @Override
    public List<TabEntry> getTabs() {
        return tabs.getValue();
    }

    @Override
    public void onRequestResult(RouteRequestResult configuration) {
        // The work is queued with queueAction and, when that runnable runs, posted again to the
        // main looper, so the tab lookup and selection happen on the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the first tab whose screen is a ConnectionRequestScreen. With the
                        // feature off the list is empty and the result is dropped, though tab 0 is
                        // still selected below.
                        Iterator iter = ((List) tabs.getValue()).iterator();
                        TabEntry entry = null;
                        while (iter.hasNext()) {
                            TabEntry candidate = (TabEntry) iter.next();
                            if (candidate.screen instanceof ConnectionRequestScreen) {
                                entry = candidate;
                                break;
                            }
                        }
                        BackDispatcher dialogFragment;
                        if (entry != null) {
                            dialogFragment = entry.screen;
                        } else {
                            dialogFragment = null;
                        }
                        ConnectionRequestScreen connectionRequestScreen = (ConnectionRequestScreen) (dialogFragment instanceof ConnectionRequestScreen ? dialogFragment : null);
                        if (connectionRequestScreen != null) {
                            connectionRequestScreen.onRequestResult(configuration);
                        }
                        // Without a view the pager cannot be switched, so index 0 is stored in the
                        // arguments; onViewCreated later reads it and selects that tab.
                        if (CombinedConnectionDepartureFragment.this.getView() == null) {
                            CombinedConnectionDepartureFragment.this.requireArguments()
                                    .putInt("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY", 0);
                        } else {
                            CombinedConnectionDepartureFragment fragment = CombinedConnectionDepartureFragment.this;
                            fragment.requireView()
                                    .post(new TabSelectRunnable(fragment, 0));
                        }
                    }
                });
            }
        };
        queueAction(runnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // -1 means no pending selection, and any negative value is treated the same. Example:
            // a result that arrived while there was no view left 0 here, so tab 0 is selected.
            int selectionKeyValue = args.getInt("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY", -1);
            Number selectionKey;
            if (selectionKeyValue < 0) {
                selectionKey = null;
            } else {
                selectionKey = selectionKeyValue;
            }
            if (selectionKey != null) {
                int selection = selectionKey.intValue();
                Bundle arguments = getArguments();
                if (arguments != null) {
                    // Removing the key makes the stored selection apply once, so a later
                    // recreation of the view does not jump back to that tab.
                    arguments.remove("CombinedConnectionDepartureScreen.ARG_SELECTION_KEY");
                }
                // Posted to the view so the selection runs after onViewCreated returns, not while
                // the view is still being set up.
                requireView().post(new TabSelectRunnable(this, selection));
            }
        }
    }

    @Override
    public TaggedScreen getTaggedScreen() {
        return CombinedConnectionDeparture.INSTANCE;
    }
}
