/*
 * Dispatches clicks for many unrelated screens through one listener class. Each constructor stores
 * a fixed kind code together with the object the click acts on. onClick then switches on that
 * code, casts the stored target back to the type that constructor accepted, and runs that screen's
 * action. The casts hold only because each constructor and its switch branch agree on the type.
 * Most branches reach into fields of the target and the helpers it holds, and many null-check an
 * optional listener, callback or view model before acting, silently ignoring the click otherwise.
 */
package app.emergency;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent;
import de.talnolor.maps.floorchooser.FloorChooserController;
import de.talnolor.maps.floorchooser.FloorChooserView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;
import de.talnolor.ui.view.DialTakeMeThereItemView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ContactPermissionUtils;
import de.talnolor.utils.ViewUtils;

import app.actions.ActionView;
import app.activity.ActionRunnable;
import app.activity.AppInstance;
import app.controller.ActionController;
import app.data.DateAndTime;
import app.delegate.CallbackDelegate;
import app.delegate.SearchDialogListener;
import app.dialogs.DialogChoiceListener;
import app.journey.ItemType;
import app.journey.JourneyDetailsLoader;
import app.list.ListSection;
import app.map.markers.MapMarkerHelper;
import app.map.fragment.MapFragmentHost;
import app.maps.callbacks.FloorChooserCallback;
import app.maps.floors.FloorSelectionCallback;
import app.maps.viewmodel.FloorChooserViewModel;
import app.overview.OverviewScreen;
import app.overview.controller.OverviewController;
import app.pager.PagedScreen;
import app.products.ProductFilterAdapter;
import app.products.ProductFilterGroup;
import products.ProductViewItem;
import app.push.subscriptions.PushMessageListFragment;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.ReminderSettingsFragment;
import app.screens.ContactPermissionDialog;
import app.screens.ContactsScreen;
import app.screens.ShortcutEditorFragment;
import app.wellalin.request.WellaLinRequestFragment;
import app.takeme.TakeMeThereLauncher;
import app.takemethere.TakeMeThereDialer;
import tooltip.TooltipBuilder;
import app.views.ClickForwardingItem;
import ui.bindings.DateTimePicker;
import ui.bindings.TimePickerDialog;
import ui.datetime.DateTimeViewUpdater;

import java.util.ArrayList;

public final class ContactActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the constructors set the distinct values 0 to 20, one per
     * constructor, and kind 20 has no case label of its own.
     */
    public final int kind;
    /**
     * Typed Object so one field serves every constructor; the branch chosen by kind casts it back
     * to that constructor's parameter type, so a target paired with another kind would throw
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {

        // Each case ends in return, so no branch falls through into the next.
        switch (kind) {
            case 0:{
                // The entry's callback is set in EmergencyContactAdapter.bindView, but the
                // adapter's listener must be assigned separately; if either link is null the click
                // does nothing.
                EmergencyContactEntry entry = (EmergencyContactEntry) target;
                EmergencyContactEntry.Callback callback = entry.callback;
                if (callback != null) {
                    String phoneNumber = entry.contact.getPhoneNumber();
                    EmergencyContactAdapter.Listener listener = ((ContactAdapterOwner) callback).owner.listener;
                    if (listener != null) {
                        // The adapter's listener must be an EmergencyCallHandler, since it is cast
                        // here to reach its context and its message display.
                        EmergencyCallHandler handler = (EmergencyCallHandler) listener;
                        // When dialPhoneNumber reports failure, the user gets a message resource
                        // instead of no reaction.
                        if (!AppUtils.dialPhoneNumber(handler.context, phoneNumber)) {
                            handler.showMessage(R.string.haf_emergency_no_phone_app);
                        }
                    }
                }
            }
            return;
            case 1:{
                HomeModuleTakeMeView that = (HomeModuleTakeMeView) target;

                // Clears the view's selection first, then opens the take-me-there flow with the
                // item and request parameters the view holds.
                that.resetSelection();
                TakeMeThereLauncher.open(that.getContext(), that.takeMeThereItem, that.requestParams);
            }
            return;
            case 2:{
                WellaLinRequestFragment that = (WellaLinRequestFragment) target;

                // Switches the search to the current time: the event is tracked and the chosen
                // date/time cleared. When config REQUEST_NOW_ENABLES_DEPARTURE is true or unset
                // (its default is true), the request is also switched to departure.
                Webbug.trackEvent("wellalin-now-pressed");
                (that).searchController.setDateTime(null);
                if (AppInstance.config.getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true))
                    that.requestController.setDeparture(true);
                // Refreshes the date/time view so it shows the cleared time and any departure
                // change made above.
                DateTimeViewUpdater dateTimeViewUpdater = that.searchController;
                if (dateTimeViewUpdater != null) {
                    dateTimeViewUpdater.refresh();
                }
            }
            return;
            case 3:{
                // Forwards the click, with the same view, to the item's own listener; an item
                // without one ignores the click.
                View.OnClickListener clickListener = ((ClickForwardingItem) target).clickListener;

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
            return;
            case 4:{
                FloorChooserController.Callback callback = (FloorChooserController.Callback) target;

                // The floor sheet opens only when the view has a view model and its floors
                // LiveData already holds a value; otherwise the click is ignored.
                if (callback != null) {
                    FloorChooserView floorChooserView = (FloorChooserView) ((FloorChooserCallback) callback).view;

                    FloorChooserViewModel floor = floorChooserView.viewModel;
                    if (floor != null) {
                        Object value = floor.floors.getValue();

                        if (value != null) {
                            // A new dialog is built on every click and stored on the view,
                            // replacing any earlier reference.
                            floorChooserView.bottomSheetDialog = new BottomSheetDialog(floorChooserView.getContext(),0);
                            FloorChooserBottomSheetContent floorChooserBottomSheetContent = new FloorChooserBottomSheetContent(floorChooserView.getContext());
                            // The content observes the view model through the view's lifecycle
                            // owner and reports a chosen floor through a FloorSelectionCallback
                            // wrapping the view.
                            floorChooserBottomSheetContent.setup(floorChooserView.viewModel, floorChooserView.lifecycleOwner, new FloorSelectionCallback(floorChooserView));
                            floorChooserView.bottomSheetDialog.setContentView(floorChooserBottomSheetContent);
                            floorChooserView.bottomSheetDialog.show();
                        }
                    }
                }
            }
            return;
            case 5:
                ((JourneyDetailsLoader) target).reload(ItemType.DEFAULT);
                return;
            case 6:{
                MapScreen mapFragmentHost = (MapFragmentHost) target;

                // Collapses the map through the host's map view model.
                mapFragmentHost.getMapViewModel().setExpanded(false);
            }
            return;
            case 7:
                // Hands the clicked view to the marker helper together with the map's marker
                // controller.
                MapMarkerHelper.handleClick(((MapViewModel) target).markerController, v);
                return;
            case 8:{
                PagedScreen pagedScreen = (PagedScreen) target;

                // Moves back one page: with the pager on item 3, showPage(2) is requested; on item
                // 0 the value passed is -1 and the page controller decides what happens with it.
                pagedScreen.pageController.showPage(pagedScreen.viewPager.getCurrentItem() - 1);
            }
            return;
            case 9:{
                OverviewScreen overviewScreen = (OverviewScreen) target;

                OverviewController controller = overviewScreen.overviewController;
                // The picker needs a search request. A request without a time starts from a new
                // DateAndTime. The tooltip below is shown whether or not the picker opened.
                if (controller.searchRequest != null) {
                    DateAndTime time = controller.searchRequest.time;
                    if (time == null) {
                        time = new DateAndTime();
                    }

                    // The picker is shown in the controller's host, starts from the chosen time
                    // and the request's options, and reports changes to a TimeChangeCallback
                    // belonging to this same controller.
                    DateTimePicker picker = new DateTimePicker(controller.host, controller.new TimeChangeCallback(true), time, controller.searchRequest.options);
                    picker.show();
                }
                TooltipBuilder tooltipBuilder = overviewScreen.getTooltipBuilder();
                // The tooltip is looked up by a key read from a string resource; a screen without
                // a builder shows none.
                if (tooltipBuilder != null) {
                    tooltipBuilder.show(overviewScreen.getString(de.talnolor.android.R.string.haf_tooltip_overview_timepicker_key));
                }
            }
            return;
            case 10:{
                TakeMeThereDialer dialer = (TakeMeThereDialer) target;

                // Only a DialTakeMeThereItemView carries an item; clicks on any other view, or on
                // a dialer without a listener, are ignored.
                if (v instanceof DialTakeMeThereItemView) {
                    TakeMeThereDialer.Listener listener = dialer.listener;
                    if (listener != null) {
                        listener.onItemSelected(((DialTakeMeThereItemView) v).item);
                    }
                }
            }
            return;
            case 11:{
                TimePickerDialog dlg = (TimePickerDialog) target;
                // The dialog's time becomes a fresh DateAndTime adjusted by 1 and is applied at
                // once, replacing whatever time the dialog held.
                DateAndTime time = new DateAndTime();
                time.adjust(1);
                dlg.time = time;
                dlg.applyTime();
            }
            return;
            case 12:{
                ((BottomNavigationBar) target).selectTab(((BottomNavigationTab) v).tabView.getTag(), true, false);
            }
            return;
            case 13:{
                ProductFilterAdapter.ViewHolder holder = (ProductFilterAdapter.ViewHolder) target;

                // Toggles a product filter item so that at most one item of its group stays
                // selected, notifies the group, then scrolls to the row.
                if (holder.getItem() instanceof ProductViewItem) {
                    ProductViewItem productViewItem = (ProductViewItem) holder.getItem();

                    // clearOthers is the new selection state. Example: with A selected, clicking B
                    // selects B, deselects A and reports [B, A]; clicking A again only deselects A
                    // and reports [A].
                    boolean clearOthers = !productViewItem.selected;
                    productViewItem.selected = clearOthers;

                    ProductViewItem.Listener listener = productViewItem.listener;
                    if (listener != null) {
                        ProductFilterGroup.ItemListener itemListener = (ProductFilterGroup.ItemListener) listener;
                        // The clicked item is listed first, followed by each item whose state was
                        // switched off, so the group listener receives exactly the rows that
                        // changed.
                        ArrayList<ProductViewItem> changedItems = new ArrayList<>();
                        changedItems.add(productViewItem);
                        if (clearOthers) {
                            // only one product of the group stays selected
                            for (ListSection.Item item : itemListener.outer.items) {
                                // Identity comparison skips the clicked item itself, and
                                // non-product items in the section are left untouched.
                                if (item != productViewItem && item instanceof ProductViewItem) {
                                    ProductViewItem other = (ProductViewItem) item;
                                    if (other.selected) {
                                        other.selected = false;
                                        changedItems.add(other);
                                    }
                                }
                            }
                            ProductFilterGroup group = itemListener.outer;
                            group.groupListener.onGroupSelected(group);
                        } else {
                            ProductFilterGroup group = itemListener.outer;
                            group.groupListener.onGroupDeselected(group);
                        }
                        // Runs after the group-selected or group-deselected call in both branches.
                        itemListener.outer.groupListener.onItemsChanged(changedItems);
                    }
                }

                // Scrolling happens even when the item is not a ProductViewItem or has no
                // listener; the callback is cast to CallbackDelegate, whose target must be the
                // RecyclerView.
                ProductFilterAdapter.ScrollCallback callback = holder.outer.scrollCallback;
                if (callback != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    ((RecyclerView) ((CallbackDelegate) callback).target).smoothScrollToPosition(adapterPosition);
                }
            }
            return;
            case 14:
                PushMessageListFragment pushMessageListFragment = (PushMessageListFragment) target;

                // Opens the details of the fragment's subscription through its push navigator, in
                // the hosting activity.
                pushMessageListFragment.pushNavigator.showDetails(pushMessageListFragment.requireActivity(), pushMessageListFragment.getSubscription());
                return;
            case 15:{
                PushSubscribeScreen pushSubscribeScreen = (PushSubscribeScreen) target;

                // Shows a list dialog of the screen's lead time texts in their stored order; the
                // tapped entry goes to a DialogChoiceListener for this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(pushSubscribeScreen.requireContext());
                builder.setTitle(pushSubscribeScreen.getResources().getString(R.string.haf_push_lead_time));
                ArrayAdapter<String> leadTimeAdapter = new ArrayAdapter<>(pushSubscribeScreen.requireContext(), android.R.layout.simple_list_item_1);
                leadTimeAdapter.addAll(pushSubscribeScreen.leadTimeTexts);
                builder.setAdapter(leadTimeAdapter, new DialogChoiceListener(pushSubscribeScreen));
                builder.show();
            }
            return;
            case 16:{
                ReminderSettingsFragment reminderSettingsFragment = (ReminderSettingsFragment) target;

                // Shows the reminder dialog with the change-minutes array and its title; the
                // chosen entry goes to a DialogChoiceListener for this fragment.
                reminderSettingsFragment.showReminderDialog(R.array.haf_push_reminder_time_change_minutes, R.string.haf_push_reminder_change, new DialogChoiceListener(reminderSettingsFragment));
            }
            return;
            case 17:{
                ContactsScreen that = (ContactsScreen) target;

                // The closed flag is stored first, then the info view is hidden and the permission
                // dialog shown.
                ContactPermissionUtils.Companion.setUserClosedPermissionInfo(true);
                ViewUtils.setVisible(that.permissionInfoView, false);
                new ContactPermissionDialog().show(that.getParentFragmentManager(), null);
            }
            return;
            case 18:{
                ShortcutEditorFragment that = (ShortcutEditorFragment) target;

                // Pinning is attempted only where the launcher supports pin requests;
                // handleBackAction runs afterwards in either case.
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(that.requireContext())) {
                    // The checkbox states are copied into the shortcut before its intent is built
                    // below.
                    that.shortcut.searchRequested = that.autoRequestCheck.isChecked();
                    that.shortcut.timeSelected = that.currentTimeCheck.isChecked();

                    // type 2 is a connection shortcut, everything else a station shortcut
                    ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(that.requireContext(), String.valueOf(new DateAndTime().instant.millis))
                            .setShortLabel(that.nameInput.getText().toString())
                            .setIcon(IconCompat.createWithResource(that.requireContext(), that.shortcut.sourceKind == 2
                                    ? de.talnolor.android.R.mipmap.haf_icon_connection
                                    : de.talnolor.android.R.mipmap.haf_icon_station))
                            .setIntent(that.shortcut.buildIntent(that.requireContext()))
                            .build();
                    Intent pinnedShortcutCallbackIntent = ShortcutManagerCompat.createShortcutResultIntent(that.requireContext(), info);
                    // Wraps the result intent as an immutable broadcast with request code 0; its
                    // IntentSender is the callback the system fires once the shortcut is pinned.
                    PendingIntent successCallback = PendingIntent.getBroadcast(that.getContext(), 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                    ShortcutManagerCompat.requestPinShortcut(that.requireContext(), info, successCallback.getIntentSender());
                }

                that.handleBackAction();
            }
            return;
            case 19:{
                // Executes the action only when the controller's state has a target; otherwise the
                // click is ignored.
                ActionController that = ((ActionView) target).controller;
                if ((that.state.target) != null)
                    (that).execute(new ActionRunnable(that));
            }
            return;
            default:{
                // Serves kind 20: shows the partial-search dialog for this product line, with
                // earlier and later options and an optional time picker.
                ProductLineView productLineView = (ProductLineView) target;

                View view = LayoutInflater.from(productLineView.getContext()).inflate(de.talnolor.android.R.layout.haf_dialog_partialsearch, null);

                // The time picker stays hidden unless config PARTIAL_SEARCH_TIMECHOOSER is true
                // (its default is false).
                if (AppInstance.config.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) {
                    NumberPicker picker = view.findViewById(R.id.picker_ps_time);
                    // The range is set before the labels because NumberPicker needs one displayed
                    // value for each value from 0 to maxValue, so displayedValues must hold
                    // maxValue + 1 entries.
                    picker.setMinValue(0);
                    picker.setMaxValue(productLineView.walkPreviewHelper.maxValue);
                    picker.setWrapSelectorWheel(false);
                    picker.setDisplayedValues(productLineView.walkPreviewHelper.displayedValues);
                    picker.setValue(productLineView.walkPreviewHelper.value);
                    picker.setVisibility(View.VISIBLE);
                }

                // Each radio button is shown only when the section offers partial search in that
                // direction, true meaning earlier and false meaning later.
                ViewUtils.setVisible(view.findViewById(R.id.radio_ps_earlier), productLineView.section.hasPartialSearch(true));
                ViewUtils.setVisible(view.findViewById(R.id.radio_ps_later), productLineView.section.hasPartialSearch(false));

                // When later is unavailable, earlier is pre-checked so a visible choice is already
                // made.
                if (!productLineView.section.hasPartialSearch(false)) {
                    ((RadioButton) view.findViewById(R.id.radio_ps_earlier)).setChecked(true);
                }

                // Cancel only dismisses the dialog; OK hands the product line and the inflated
                // dialog view to SearchDialogListener.
                new AlertDialog.Builder(productLineView.getContext()).setTitle(R.string.haf_partialsearch_button).setView(view).setNegativeButton(de.talnolor.android.R.string.haf_cancel, null).setPositiveButton(de.talnolor.android.R.string.haf_ok, new SearchDialogListener(productLineView, view)).show();
            }
            return;
        }
    }

    public ContactActionListener(ProductLineView pv) {
        this.kind = 20;
        this.target = pv;
    }

    public ContactActionListener(ActionView actionView) {
        this.kind = 19;
        this.target = actionView;
    }

    public ContactActionListener(TakeMeThereDialer dialer) {
        this.kind = 10;
        this.target = dialer;
    }

    public ContactActionListener(MapFragmentHost mapFragmentHost) {
        this.kind = 6;
        this.target = mapFragmentHost;
    }

    public ContactActionListener(PagedScreen pagedScreen) {
        this.kind = 8;
        this.target = pagedScreen;
    }

    public ContactActionListener(ContactsScreen contactsScreen) {
        this.kind = 17;
        this.target = contactsScreen;
    }

    public ContactActionListener(FloorChooserController.Callback callback) {
        this.kind = 4;
        this.target = callback;
    }

    public ContactActionListener(TimePickerDialog timePickerDialog) {
        this.kind = 11;
        this.target = timePickerDialog;
    }

    public ContactActionListener(BottomNavigationBar bottomNavigationBar) {
        this.kind = 12;
        this.target = bottomNavigationBar;
    }

    public ContactActionListener(HomeModuleTakeMeView takeMeView) {
        this.kind = 1;
        this.target = takeMeView;
    }

    public ContactActionListener(EmergencyContactEntry entry) {
        this.kind = 0;
        this.target = entry;
    }

    public ContactActionListener(MapViewModel mapViewModel) {
        this.kind = 7;
        this.target = mapViewModel;
    }

    public ContactActionListener(ProductFilterAdapter.ViewHolder holder) {
        this.kind = 13;
        this.target = holder;
    }

    public ContactActionListener(PushMessageListFragment pushMessageListFragment) {
        this.kind = 14;
        this.target = pushMessageListFragment;
    }

    public ContactActionListener(PushSubscribeScreen pushSubscribeScreen) {
        this.kind = 15;
        this.target = pushSubscribeScreen;
    }

    public ContactActionListener(ReminderSettingsFragment reminderSettingsFragment) {
        this.kind = 16;
        this.target = reminderSettingsFragment;
    }

    public ContactActionListener(ShortcutEditorFragment shortcutEditorFragment) {
        this.kind = 18;
        this.target = shortcutEditorFragment;
    }

    public ContactActionListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.kind = 2;
        this.target = wellaLinRequestFragment;
    }

    public ContactActionListener(JourneyDetailsLoader journeyDetailsLoader) {
        this.kind = 5;
        this.target = journeyDetailsLoader;
    }

    public ContactActionListener(OverviewScreen overviewScreen) {
        this.kind = 9;
        this.target = overviewScreen;
    }

    public ContactActionListener(ClickForwardingItem item) {
        this.kind = 3;
        this.target = item;
    }
}
