/*
 * A single View.OnClickListener class serves many unrelated buttons. Each constructor records a
 * fixed actionId together with a target and an argument, and onClick switches on actionId to cast
 * both back to the types that constructor accepted and run the matching action. Each id from 0 to
 * 10 belongs to exactly one constructor, so the casts in each branch match the objects stored. The
 * actions forward selections to fragments or screens, dismiss a floor dialog, move a list item and
 * return a chosen icon to the previous screen.
 */
package app.ui.actions;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketAdapter;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.seasonticket.SeasonTicketWrapper;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.maps.floorchooser.FloorChooserView;
import de.talnolor.maps.floorchooser.FloorListAdapter;
import de.talnolor.tracking.Webbug;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;
import de.talnolor.ui.view.ConnectionView;

import app.connection.details.ConnectionGroupAdapter;
import app.connectionview.ConnectionViewListener;
import app.data.Floor;
import screen.StationTableRequest;
import app.editlist.EditableListAdapter;
import app.floorchooser.FloorChooserHandler;
import app.maps.viewmodel.FloorChooserViewModel;
import app.iconselection.IconSelectionScreen;
import app.listitems.ListItemViewHolder;
import app.locationinfo.LocationInfoScreen;
import app.planner.actions.ScreenCallbackAdapter;
import app.screen.BaseScreen;
import app.wellalin.request.WellaLinRequestFragment;
import app.tooltip.Tooltip;
import tooltip.TooltipBuilder;

// Shared click listener; actionId selects which target/argument pair is handled.
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Set only by the constructors. A new constructor needs its own id and a matching case in
     * onClick; otherwise its clicks fall into the default branch, whose casts fail.
     */
    public final int actionId;

    /**
     * Second constructor parameter; its type depends on actionId.
     */
    public final Object argument;

    /**
     * First constructor parameter, the object the action runs on or through; its type depends on
     * actionId.
     */
    public final Object target;

    public ClickActionListener(final PaymentListFragment target, final PaymentMethod argument) {
        this.actionId = 0;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final FloorListAdapter.OnFloorSelectedListener target, final Floor argument) {
        this.actionId = 5;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final WellaLinRequestFragment target, final StationTableRequest argument) {
        this.actionId = 4;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final ConnectionView target, final ConnectionViewListener argument) {
        this.actionId = 10;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final SeasonTicketAdapter target, final SeasonTicketWrapper argument) {
        this.actionId = 1;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final IconSelectionScreen.IconAdapter target, final IconSelectionScreen.IconAdapter.IconViewHolder argument) {
        this.actionId = 9;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final ConnectionDetailsScreen target, final ExternalLink argument) {
        this.actionId = 8;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final ConnectionGroupAdapter.GroupViewHolder target, final ConnectionGroupConfiguration argument) {
        this.actionId = 7;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final EditableListAdapter target, final ListItemViewHolder argument) {
        this.actionId = 2;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final LocationInfoScreen target, final ExternalLink argument) {
        this.actionId = 3;
        this.target = target;
        this.argument = argument;
    }

    public ClickActionListener(final TooltipBuilder target, final Tooltip argument) {
        this.actionId = 6;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(final View view) {
        // There is no case 10; id 10, set by the ConnectionView constructor, is handled by the
        // default branch.
        switch (this.actionId){
            default: {
                final ConnectionView connectionView = (ConnectionView) this.target;
                final ConnectionViewListener listener = (ConnectionViewListener) this.argument;
                // The link is read from the view at click time, so a link set after construction
                // is used; with no listener or no link, nothing happens.
                if (listener != null) {
                    final ExternalLink link = connectionView.externalLink;
                    if (link != null) {
                        listener.onExternalLinkClicked(link);
                    }
                }
                break;
            }
            case 9: {
                final IconSelectionScreen.IconAdapter adapter = (IconSelectionScreen.IconAdapter) this.target;
                final IconSelectionScreen.IconAdapter.IconViewHolder holder = (IconSelectionScreen.IconAdapter.IconViewHolder) this.argument;
                // Navigation goes back before the result is delivered under the screen's result
                // key.
                final BaseScreen screen = adapter.outer;
                ((ScreenNavigation) screen.getNavigation()).goBack();
                final FragmentResultManager resultManager = FragmentResultManager.INSTANCE;
                final String resultKey = adapter.outer.resultKey;
                // The icon is looked up at the holder's current absolute adapter position. When
                // the icon is null, the bundle is delivered empty.
                final String icon = adapter.icons.get(holder.getAbsoluteAdapterPosition());
                final Bundle bundle = new Bundle();
                if (icon != null) {
                    bundle.putString("TakeMeThereIconSelectionScreen.icon", icon);
                }
                resultManager.deliverResult(resultKey, bundle);
                break;
            }
            case 8: {
                final ConnectionDetailsScreen screen = (ConnectionDetailsScreen) this.target;
                final ExternalLink link = (ExternalLink) this.argument;
                screen.openExternalLink(link);
                break;
            }
            case 7: {
                final ConnectionGroupAdapter.GroupViewHolder holder = (ConnectionGroupAdapter.GroupViewHolder) this.target;
                final ConnectionGroupConfiguration configuration = (ConnectionGroupConfiguration) this.argument;
                // The clicked view is marked selected even when the holder has no group listener.
                view.setSelected(true);
                final ConnectionGroupAdapter.OnGroupClickListener listener = holder.listener;
                if (listener != null) {
                    // The group listener is cast to ScreenCallbackAdapter so that its screen can
                    // select the clicked group.
                    ConnectionOverviewScreen.selectGroup(((ScreenCallbackAdapter) listener).screen, configuration);
                    // The tracking type is the configuration id lower-cased, with underscores
                    // turned into hyphens; for example, "LONG_DISTANCE" becomes "long-distance".
                    // toLowerCase() without an argument uses the default locale.
                    Webbug.trackEvent("tripplanner-overview-cluster-pressed",
                            new Webbug.Parameter("type", configuration.getId().toLowerCase().replaceAll("_", "-")));
                }
                break;
            }
            case 6: {
                ((TooltipBuilder) this.target).show((Tooltip) this.argument);
                break;
            }
            case 5: {
                final FloorListAdapter.OnFloorSelectedListener listener = (FloorListAdapter.OnFloorSelectedListener) this.target;
                final Floor selected = (Floor) this.argument;
                if (listener != null) {
                    // The floor listener is cast to FloorChooserHandler to reach its
                    // FloorChooserView.
                    final FloorChooserView chooserView = (FloorChooserView) ((FloorChooserHandler) listener).chooserView;
                    final AppCompatDialog dialog = chooserView.floorDialog;
                    if (dialog != null) {
                        // The open floor dialog is dismissed and its reference cleared, so later
                        // checks see that no dialog is showing.
                        dialog.dismiss();
                        chooserView.floorDialog = null;
                    }
                    final FloorChooserViewModel viewModel = chooserView.viewModel;
                    if (viewModel != null) {
                        // postValue hands the floor to observers later on the main thread, while
                        // the change listeners below run right away, so the listeners see the
                        // floor first.
                        viewModel.selectedFloor.postValue(selected);
                    }
                    for (final FloorChooserView.FloorChangeListener changeListener : chooserView.listeners) {
                        changeListener.onFloorChanged(selected);
                    }
                }
                break;
            }
            case 4: {
                final WellaLinRequestFragment fragment = (WellaLinRequestFragment) this.target;
                final StationTableRequest request = (StationTableRequest) this.argument;
                // The chosen request is passed to the fragment's state holder.
                fragment.stateHolder.select(request);
                break;
            }
            case 3: {
                final LocationInfoScreen screen = (LocationInfoScreen) this.target;
                final ExternalLink link = (ExternalLink) this.argument;
                // The string "tariffcontent-pressed" is passed to the screen along with the link.
                screen.openExternalLink(link, "tariffcontent-pressed");
                break;
            }
            case 2: {
                final EditableListAdapter adapter = (EditableListAdapter) this.target;
                final ListItemViewHolder holder = (ListItemViewHolder) this.argument;
                // The item moves from its binding position to items.size() + 1. For example, with
                // 3 items, a click on the row at position 0 calls moveItem(0, 4).
                adapter.moveItem(holder.getBindingAdapterPosition(), adapter.items.size() + 1);
                break;
            }
            case 1: {
                // The static helper receives the adapter, the ticket and the clicked view.
                SeasonTicketAdapter.onItemClick((SeasonTicketAdapter) this.target, (SeasonTicketWrapper) this.argument, view);
                break;
            }
            case 0: {
                // The static helper receives the fragment, the payment method and the clicked
                // view.
                PaymentListFragment.onPaymentMethodClicked((PaymentListFragment) this.target, (PaymentMethod) this.argument, view);
                break;
            }
        }
    }
}
