/*
 * Implements one observer that serves twenty unrelated targets. Each constructor overload stores a
 * fixed case number (0 to 19) together with its target. onChanged switches on that number, casts
 * both the target and the emitted value to the types that case expects, and pushes the value into
 * the target's views, adapter lists or models. Both fields are final and set only in the
 * constructors, so an instance updates one target for its whole life. The casts are unchecked: a
 * value of the wrong class for the chosen case raises ClassCastException at the cast.
 */
package app.drawer;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import rss.RssChannelWithItems;
import rss.RssUpdateState;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.home.view.HomeModuleRssView;
import de.talnolor.tariff.TariffTab;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ReadOnlyList;
import de.talnolor.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import actions.ActionScreen;

import app.wellalin.request.WellaLinRequestFragment;

import status.StatusScreen;

import push.PushBindings;

import app.connection.details.ProfileListAdapter;

import provider.ProviderModel;

import category.CategoryKey;

import livemap.LiveMapController;
import maps.live.SettingsStore;

import screen.BackDispatcher;

import app.planner.actions.ConnectionRequestScreen;

import map.NetworkMapListScreen;
import map.StateChangeRunnable;

import quickwalk.QuickWalkRequest;

import app.screens.NewRequestProfileFragment;
import app.screens.ProfileListFragment;

import routerequest.RouteRequest;

import emergency.EmergencyContactScreen;

import refresh.RefreshableFragment;

import locations.LocationListAdapter;
import locations.LocationListFragment;

import route.RouteDetailsFragment;

import routelist.AdapterUpdateCallback;
import routelist.RouteListAdapter;

import results.ResultListAdapter;

import nearby.LocationScreen;

/**
 * Shared LiveData observer; {@code type} selects which target is updated.
 */
public final class DispatchingObserver implements Observer {
    /**
     * Set by the constructor overload and never changed; onChanged relies on it to pick the casts
     * that match the target's class.
     */
    public final int type;
    /**
     * The object each emission updates; its runtime class is the one its constructor overload
     * accepted.
     */
    public final Object target;

    /**
     * Each case casts, applies the change and returns, so no two cases run for one emission.
     */
    @Override
    public final void onChanged(Object data) {
        switch (type) {
            case 0: {
                DrawerEntryHolder holder = (DrawerEntryHolder) target;
                List<NavigationMenuEntry> entries = (List) data;
                // Walks the holder's weakly held observers and gives each live one the holder's
                // current entries from getEntries(), not the emitted list.
                Iterator iterator = holder.observers.iterator();

                while(iterator.hasNext()) {
                    WeakReference<DrawerEntryHolder.EntryListObserver> ref = (WeakReference)iterator.next();
                    DrawerEntryHolder.EntryListObserver observer = (DrawerEntryHolder.EntryListObserver)ref.get();
                    if (observer != null) {
                        observer.onEntryListChanged(holder.getEntries());
                    } else {
                        // A reference whose observer has been garbage-collected returns null from
                        // get() and is dropped from the holder's list.
                        holder.observers.remove(ref);
                    }
                }
                return;
            }
            case 1:
            {
                ActionScreen screen = (ActionScreen) target;
                Boolean b = (Boolean) data;
                // A null value counts as false, so the button is enabled only when the emitted
                // value is TRUE.
                screen.actionButton.setEnabled(b != null && b);
                return;
            }
            case 2: {
                HomeModuleRssView view = (HomeModuleRssView) target;
                RssUpdateState rssUpdateState = (RssUpdateState) data;
                // Idle while the view wants progress only shows the progress indicator and leaves
                // content and error as they are; every other state hides progress first.
                if (rssUpdateState instanceof RssUpdateState.Idle && view.showProgress) {
                    ViewUtils.setVisible(view.moduleView.findViewById(R.id.home_module_progress), true);
                    return;
                }

                view.hideProgress();
                if (rssUpdateState instanceof RssUpdateState.Finished) {
                    // If the view's channel LiveData has observers and already holds this view's
                    // channel, the finished update is ignored and the current display stays.
                    if (view.channelData != null && view.channelData.hasObservers()) {
                        RssChannelWithItems current = view.channelData.getValue();
                        if (current != null && current.channel.getId().equals(view.channelId)) {
                            return;
                        }
                    }

                    RssUpdateState.Finished finished = (RssUpdateState.Finished) rssUpdateState;
                    // Scans the finished channels for this view's id. A match clears the error and
                    // shows content; reaching the end shows the partial-load error. Example:
                    // channels A and B finish while channelId is C, which ends in the error.
                    Iterator iterator = finished.data.iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            view.setErrorMessage(view.getContext().getString(R.string.haf_error_rss_load_failed_partial));
                            view.showError();
                            return;
                        }

                        RssChannelWithItems channelWithItems = (RssChannelWithItems) iterator.next();

                        // A null channelId never matches, so that view always ends in the
                        // partial-load error.
                        if (view.channelId != null && view.channelId.equals(channelWithItems.channel.getId())) {
                            view.setErrorMessage(null);
                            view.showContent();
                            return;
                        }
                    }
                } else if (rssUpdateState instanceof RssUpdateState.Failed) {
                    RssUpdateState.Failed failed = (RssUpdateState.Failed) rssUpdateState;

                    // Since && binds tighter than ||, the error shows when the failure names this
                    // view's channel or names no channel; failures for other channels are ignored.
                    if (view.channelId != null && view.channelId.equals(failed.channelId) || failed.channelId == null) {
                        view.setErrorMessage(failed.message.toString());
                        view.showError();
                    }

                    return;
                } else {
                    // Any other state only hides progress.
                    return;
                }
            }
            case 3: {
                WellaLinRequestFragment fragment = ((WellaLinRequestFragment) target);
                String options = (String)data;
                fragment.optionsComplexButton.setSummaryText(options);
                return;
            }
            case 4:
            {
                StatusScreen screen = (StatusScreen) target;
                Boolean rooms = (Boolean) data;
                // Any emission makes the screen re-evaluate its whole state through updateState.
                screen.updateState();
                return;
            }
            case 5:
            {
                LiveMapController controller = (LiveMapController) target;
                // The controller converts the emitted Vector into its own form before displaying
                // it.
                controller.display(controller.convert((Vector) data));
                return;
            }
            case 6:
            {
                NetworkMapListScreen screen = (NetworkMapListScreen) target;
                List list = (List) data;
                ProviderModel model = screen.providerModel;
                // Fresh lists on each emission, so items and headers from the previous build never
                // survive into the new one.
                model.items = new LinkedList<>();
                model.headerPositions = new LinkedList<>();
                // Categories come from the settings store's current value; a null map counts as
                // empty and leaves the model with no items.
                Map categories = SettingsStore.getInstance(model.context).categories.getValue();
                Map map = categories != null ? categories : Collections.emptyMap();

                for(Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    // A null keyPrefix admits every category; otherwise only keys starting with
                    // the prefix are included.
                    if (model.keyPrefix == null || ((String) entry.getKey()).startsWith(model.keyPrefix)) {
                        if (model.showHeaders) {
                            model.items.add((CategoryKey) entry.getValue());
                            // Stores the index of the header just appended. Example: a header at 0
                            // with three entries at 1 to 3 puts the next header at 4.
                            model.headerPositions.add(model.items.size() - 1);
                        }

                        // Each category's entries follow its header, or follow the previous
                        // category directly when headers are off, in map iteration order.
                        model.items.addAll(SettingsStore.getEntries(model.context, (String)entry.getKey(), null));
                    }
                }

                screen.providerModel.notifyDataSetChanged();
                return;
            }
            case 7: {
                EmergencyContactScreen screen = (EmergencyContactScreen)target;
                ReadOnlyList list = (ReadOnlyList)data;
                // Only the first contact of a non-empty list is used; a null or empty list clears
                // the contact.
                if (list != null && list.size() > 0) {
                    screen.modelProvider.getModel().setContact((EmergencyContact)list.get(0));
                } else {
                    screen.modelProvider.getModel().setContact(null);
                }

                return;
            }
            case 8:
            {
                RefreshableFragment fragment = (RefreshableFragment) target;
                Boolean isRefreshing = (Boolean) data;
                if (fragment.swipeRefreshLayout != null) {
                    // Skipped when the fragment has no refresh layout; a null value counts as not
                    // refreshing.
                    fragment.swipeRefreshLayout.setRefreshing(isRefreshing != null ? isRefreshing : false);
                }

                return;
            }
            case 9:
            {
                final LocationListFragment fragment = (LocationListFragment) target;
                List locations = (List) data;
                LocationListAdapter adapter = fragment.adapter;
                // A null list empties the current items in place. A non-null list becomes the
                // adapter's items by reference, not as a copy.
                if (locations == null) {
                    adapter.items.clear();
                } else {
                    adapter.items = locations;
                }
                adapter.notifyDataSetChanged();

                return;
            }
            case 10:
            {
                TariffTab tariffTab = (TariffTab) target;
                Boolean isLoading = (Boolean) data;
                // Content is visible only when the value is FALSE; null counts as still loading
                // and hides it.
                ViewUtils.setVisible(tariffTab.contentView, isLoading != null && !isLoading);
                return;
            }
            case 11:
            {
                RouteDetailsFragment routeDetailsFragment = (RouteDetailsFragment) target;
                List list = (List) data;
                RouteListAdapter adapter = routeDetailsFragment.adapter;
                // The diff must be computed before items is cleared and refilled in place.
                // Computed afterwards, it would compare the new list with itself and report no
                // changes.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RouteListAdapter.DiffCallback(adapter.items, list));
                adapter.items.clear();
                if (list != null) {
                    adapter.items.addAll(list);
                }
                // Applies the computed inserts, removals and moves to the adapter instead of a
                // full refresh.
                result.dispatchUpdatesTo(new AdapterUpdateCallback(adapter, adapter));
                return;
            }
            case 12: {
                ResultListAdapter adapter = (ResultListAdapter) target;
                List locations = (List) data;
                // Submits the emitted list to the adapter wrapped as an unmodifiable view.
                adapter.submitList(Collections.unmodifiableList(locations));
                return;
            }
            case 13:
                ((ComplexButton) target).setSummaryText((String) data);
                return;
            case 14:
                // Sets the view's visibility through the push binding helper, using the emitted
                // flag.
                PushBindings.bindVisibility((View) target, (Boolean) data);
                return;
            case 15: {
                ConnectionRequestScreen screen = (ConnectionRequestScreen) target;
                boolean value = (Boolean) data;
                // The unboxed flag goes into a StateChangeRunnable that runs on the UI thread, so
                // the screen changes there whichever thread emitted.
                AppUtils.runOnUiThread(new StateChangeRunnable(screen, value));
                return;
            }
            case 16: {
                BackDispatcher screen = (NewRequestProfileFragment) target;
                QuickWalkRequest request = (QuickWalkRequest) data;
                // Each emitted request is wrapped in a new route request builder and shown through
                // the screen's navigation.
                RouteRequest.Builder builder = new RouteRequest.Builder();
                builder.request = request;
                builder.show(screen.getNavigation(), false);
                return;
            }
            case 17: {
                ProfileListFragment fragment = (ProfileListFragment) target;
                List list = (List) data;
                ProfileListAdapter adapter = fragment.adapter;
                // Null counts as empty. The profiles are copied into a new list and sorted by
                // natural order, so the emitted list keeps its order and its elements must be
                // Comparable.
                List profiles = list == null ? Collections.emptyList() : list;
                adapter.profiles = new ArrayList(profiles);
                Collections.sort(adapter.profiles);
                adapter.notifyDataSetChanged();
                return;
            }
            case 18:
                ((LocationScreen) target).onLocationChanged();
                return;
            case 19:
                ((ProductLineView)target).clickListener.onClick(null);
                return;
        }
    }

    /**
     * The overload the compiler picks from the argument's static type fixes the case, so each
     * target class maps to exactly one case number.
     */
    public DispatchingObserver(NewRequestProfileFragment target) {
        this.type = 16;
        this.target = target;
    }

    public DispatchingObserver(ComplexButton target) {
        this.type = 13;
        this.target = target;
    }

    public DispatchingObserver(ActionScreen target) {
        this.type = 1;
        this.target = target;
    }

    public DispatchingObserver(RouteDetailsFragment target) {
        this.type = 11;
        this.target = target;
    }

    public DispatchingObserver(TariffTab target) {
        this.type = 10;
        this.target = target;
    }

    public DispatchingObserver(StatusScreen target) {
        this.type = 4;
        this.target = target;
    }

    public DispatchingObserver(HomeModuleRssView target) {
        this.type = 2;
        this.target = target;
    }

    public DispatchingObserver(RefreshableFragment target) {
        this.type = 8;
        this.target = target;
    }

    public DispatchingObserver(ProfileListFragment target) {
        this.type = 17;
        this.target = target;
    }

    public DispatchingObserver(DrawerEntryHolder target) {
        this.type = 0;
        this.target = target;
    }

    public DispatchingObserver(ResultListAdapter target) {
        this.type = 12;
        this.target = target;
    }

    public DispatchingObserver(LocationListFragment target) {
        this.type = 9;
        this.target = target;
    }

    public DispatchingObserver(LocationScreen target) {
        this.type = 18;
        this.target = target;
    }

    public DispatchingObserver(EmergencyContactScreen target) {
        this.type = 7;
        this.target = target;
    }

    public DispatchingObserver(NetworkMapListScreen target) {
        this.type = 6;
        this.target = target;
    }

    /**
     * A target whose static type is View and fits no more specific overload gets case 14, the
     * visibility binding.
     */
    public DispatchingObserver(View target) {
        this.type = 14;
        this.target = target;
    }

    public DispatchingObserver(WellaLinRequestFragment target) {
        this.type = 3;
        this.target = target;
    }

    public DispatchingObserver(ProductLineView target) {
        this.type = 19;
        this.target = target;
    }

    public DispatchingObserver(ConnectionRequestScreen target) {
        this.type = 15;
        this.target = target;
    }

    public DispatchingObserver(LiveMapController target) {
        this.type = 5;
        this.target = target;
    }
}
