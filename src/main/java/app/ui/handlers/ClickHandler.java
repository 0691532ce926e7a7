/*
 * Sends clicks from nine different screens and views through one listener class. Each constructor
 * stores its owner and a fixed number, and onClick casts the owner back by that number to run the
 * matching action. Both fields are final, so an instance always does the same thing. Most actions
 * hand off to the owner's own listener, view model or navigation; the boarding screen case builds
 * its stop dialog on the spot.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import app.activity.ActionRunnable;
import app.data.JourneyStops;
import app.push.subscriptions.AboBoardingScreen;
import app.push.subscriptions.PushSubscriptionFragment;
import app.push.subscriptions.ReminderSettingsFragment;
import app.screens.LineFilterFragment;

import collections.SharedEmptyList;

import common.ValuePair;

import controllers.PresenterHolder;

import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

import app.presenter.Presenter;

import products.ProductAdapter;
import products.ProductViewItem;

import stops.StopSelectionListener;

import ui.bindings.TimePickerDialog;
import ui.bindings.ToggleBinding;

import ui.datetime.DateTimeChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener shared by several views; the type chosen by the constructor selects the action.
 */
public final class ClickHandler implements View.OnClickListener
{
    /**
     * Values 0 to 7 have their own cases. Any other value reaches the default branch, and only the
     * search button constructor sets one (8).
     */
    public final int type;
    /**
     * The owner from the constructor, stored as Object. onClick casts it by type, so each
     * constructor must set the matching type or the cast fails.
     */
    public final Object target;
    
    public ClickHandler(final DashboardFragment dashboardFragment) {
        this.type = 0;
        this.target = dashboardFragment;
    }
    
    public ClickHandler(final ToggleBinding binding) {
        this.type = 1;
        this.target = binding;
    }
    
    public ClickHandler(final ProductAdapter.ProductViewHolder holder) {
        this.type = 2;
        this.target = holder;
    }
    
    public ClickHandler(final AboBoardingScreen screen) {
        this.type = 3;
        this.target = screen;
    }
    
    public ClickHandler(final PushSubscriptionFragment fragment) {
        this.type = 4;
        this.target = fragment;
    }
    
    public ClickHandler(final ReminderSettingsFragment fragment) {
        this.type = 5;
        this.target = fragment;
    }
    
    public ClickHandler(final LineFilterFragment fragment) {
        this.type = 6;
        this.target = fragment;
    }
    
    public ClickHandler(final PresenterHolder holder) {
        this.type = 7;
        this.target = holder;
    }
    
    public ClickHandler(final OnlineOfflineSearchButton button) {
        this.type = 8;
        this.target = button;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            // Serves type 8: it passes the button and its current search mode to the button's
            // listener; with no listener set, the click does nothing.
            default: {
                final OnlineOfflineSearchButton button = (OnlineOfflineSearchButton)this.target;
                final OnlineOfflineSearchButton.OnSearchListener listener = button.listener;
                if (listener != null) {
                    listener.onSearch(button, button.getSearchMode());
                }
                return;
            }
            case 7: {
                final Presenter presenter = ((PresenterHolder)this.target).presenter;
                // The action only runs while the presenter has a current state; otherwise the
                // click is ignored.
                if (presenter.state.current != null) {
                    presenter.execute(new ActionRunnable(presenter));
                }
                return;
            }
            // Clears the fragment's search field, because setText(null) on a TextView shows empty
            // text.
            case 6: {
                ((LineFilterFragment)this.target).searchInput.setText(null);
                return;
            }
            case 5: {
                final ReminderSettingsFragment fragment = (ReminderSettingsFragment)this.target;
                // The reminder is deleted before navigating back.
                fragment.viewModel.deleteReminder();
                ((ScreenNavigation)fragment.getNavigation()).goBack();
                return;
            }
            case 4: {
                final PushSubscriptionFragment fragment = (PushSubscriptionFragment)this.target;
                // Opens a time picker that starts at the view model's currently selected time; the
                // chosen time reaches the fragment through DateTimeChangeListener.
                new TimePickerDialog(fragment.requireContext(), new DateTimeChangeListener(fragment), fragment.viewModel.selectedTime.getValue(), false).show();
                return;
            }
            case 3: {
                final AboBoardingScreen screen = (AboBoardingScreen)this.target;
                final AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
                builder.setTitle(screen.getContext().getResources().getString(R.string.haf_push_start));
                // Without a journey, the dialog gets the shared empty list and shows only its
                // title with no stops.
                final Journey journey = screen.viewModel.journey.getValue();
                List stops;
                if (journey != null) {
                    final ArrayList<ValuePair<Location, Integer>> departures = new ArrayList<>();
                    stops = departures;
                    final JourneyStops allStops = journey.getAllStops();
                    final int count = allStops.getStopCount();
                    // only stops that have a departure can be picked
                    for (int i = 0; i < count; i++) {
                        final Stop stop = allStops.getStop(i);
                        if (stop.getDepartureTime() >= 0) {
                            // Each entry pairs the stop's location with its index in the full stop
                            // list, not its position after filtering. For example, with departures
                            // only at stops 0, 1 and 3, the entries carry 0, 1 and 3.
                            departures.add(new ValuePair<>(stop.getLocation(), Integer.valueOf(i)));
                        }
                    }
                } else {
                    stops = SharedEmptyList.instance;
                }
                final ArrayAdapter<ValuePair<Location, Integer>> adapter = screen.createStopAdapter(stops);
                // The selection listener is given the same adapter as the dialog, so a tap can be
                // resolved against the entries shown.
                builder.setAdapter(adapter, new StopSelectionListener(screen, adapter));
                builder.show();
                return;
            }
            case 2: {
                final ProductAdapter.ProductViewHolder holder = (ProductAdapter.ProductViewHolder)this.target;
                // Only ProductViewItem rows react, and only when they have a click listener; the
                // listener receives the item's data, not the item itself.
                if (holder.getItem() instanceof ProductViewItem) {
                    final ProductViewItem item = (ProductViewItem)holder.getItem();
                    final ProductViewItem.ClickListener listener = item.clickListener;
                    if (listener != null) {
                        listener.onProductClick(item.data);
                    }
                }
                return;
            }
            case 1: {
                final ToggleBinding binding = (ToggleBinding)this.target;
                final RadioButton firstButton = binding.firstButton;
                // Clicks from any other view leave firstChecked unchanged. For either button, the
                // flag is read from the first button's checked state, not from the clicked view.
                if (view == firstButton || view == binding.secondButton) {
                    binding.firstChecked = firstButton.isChecked();
                }
                return;
            }
            case 0: {
                // Dashboard clicks go to DashboardFragment's static handler together with the
                // clicked view, so one instance can serve several dashboard views.
                DashboardFragment.handleClick((DashboardFragment)this.target, view);
                return;
            }
        }
    }
}
