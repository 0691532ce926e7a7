/*
 * Dispatches a dialog click to one of eight actions, chosen by the kind code that each constructor
 * stores with its target and argument. onClick casts both back to that constructor's parameter
 * types, so the three fields must stay consistent. The actions forward a click to a storable
 * product fragment, delete a network map and leave its screen when it was selected, set a start
 * value while keeping the end value above the clicked index, remove a reminder, run a push
 * registrar call for a tracked journey's id, choose the main navigation stack, start an
 * earlier-or-later partial connection search, and pass an entered password on.
 */
package app.delegate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import de.rendavia.mticket.fragment.seasonticketmanagement.StorableProductFragment;
import app.activity.AppFeatures;
import app.connection.details.ConnectionDetailsScreen;
import app.connection.request.ConnectionRequest;
import app.data.Connection;
import app.data.reminder.ReminderList;
import app.push.subscriptions.AboBoardingScreen;
import app.push.subscriptions.SubscriptionListFragment;
import app.screens.SettingsFragment;
import app.screens.SettingsItemClickListener;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.TrackingUtils;

import app.push.client.PushClient;

import java.util.Objects;

import app.map.NetworkMap;

import app.push.abo.PushAboRegistrar;

import app.ui.ListItem;

import app.push.model.PushViewModel;

import app.reminder.Reminder;

import storage.CacheStore;
import app.storage.reminder.ReminderStore;

import map.NetworkMapListScreen;

import app.navigation.TaggedScreen;

import app.dialog.PasswordPromptHandler;

import app.presenter.ConnectionPresenter;

public final class SearchDialogListener implements DialogInterface.OnClickListener {
    /**
     * Object the action works on; its real type depends on kind.
     */
    public final Object target;
    /**
     * Extra input for the action; for kind 5 it may be null.
     */
    public final Object argument;
    // Selects which dialog action onClick performs.
    public final int kind;

    public SearchDialogListener(StorableProductFragment storableProductFragment, Context context) {
        this.kind = 0;
        this.target = storableProductFragment;
        this.argument = context;
    }

    public SearchDialogListener(NetworkMapListScreen.Listener listener, NetworkMap networkMap) {
        this.kind = 1;
        this.target = listener;
        this.argument = networkMap;
    }

    public SearchDialogListener(AboBoardingScreen aboBoardingScreen, ArrayAdapter arrayAdapter) {
        this.kind = 2;
        this.target = aboBoardingScreen;
        this.argument = arrayAdapter;
    }

    public SearchDialogListener(SubscriptionListFragment subscriptionListFragment, Reminder reminder) {
        this.kind = 3;
        this.target = subscriptionListFragment;
        this.argument = reminder;
    }

    public SearchDialogListener(SubscriptionListFragment subscriptionListFragment, TrackedJourney trackedJourney) {
        this.kind = 4;
        this.target = subscriptionListFragment;
        this.argument = trackedJourney;
    }

    public SearchDialogListener(SettingsFragment.MainStackItem mainStackItem, SettingsFragment.SettingsItem.Callback callback) {
        this.kind = 5;
        this.target = mainStackItem;
        this.argument = callback;
    }

    public SearchDialogListener(ProductLineView productLineView, View view) {
        this.kind = 6;
        this.target = productLineView;
        this.argument = view;
    }

    public SearchDialogListener(PasswordPromptHandler passwordPromptHandler, EditText editText) {
        this.kind = 7;
        this.target = passwordPromptHandler;
        this.argument = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                StorableProductFragment.onDialogClick((StorableProductFragment) this.target, (Context) this.argument, dialogInterface, i);
                return;
            case 1:
                NetworkMapListScreen.Listener listener = (NetworkMapListScreen.Listener) this.target;
                NetworkMap networkMap = (NetworkMap) this.argument;
                // getClass() acts as a null check, so a null listener throws here before the map
                // is deleted.
                listener.getClass();
                // The map is deleted first, then removed from the screen's collection by its id.
                networkMap.delete();
                listener.outer.networkMaps.remove(networkMap.getId());
                // The selection is cleared and navigation popped only when the deleted map equals
                // the selected one; equals is used, so an equal but distinct instance also counts.
                if (networkMap.equals(listener.outer.selectedMap)) {
                    NetworkMapListScreen mapListScreen = listener.outer;
                    mapListScreen.selectedMap = null;
                    ((ScreenNavigation) mapListScreen.getNavigation()).popTo("LineNetworkOverviewScreen.networkmap", true);
                    return;
                }
                return;
            case 2:
                AboBoardingScreen aboBoardingScreen = (AboBoardingScreen) this.target;
                ArrayAdapter arrayAdapter = (ArrayAdapter) this.argument;
                aboBoardingScreen.viewModel.startValue.postValue((Integer) ((ListItem) arrayAdapter.getItem(i)).value);
                // If the current end value is not greater than the clicked index, end moves to i +
                // 1 so it stays past start. For example, end 3 with click i = 3 posts end 4, while
                // click i = 1 leaves end at 3. The comparison uses the index i, not the item's
                // value.
                if (aboBoardingScreen.viewModel.endValue.getValue().intValue() <= i) {
                    aboBoardingScreen.viewModel.endValue.postValue(Integer.valueOf(i + 1));
                }
                dialogInterface.dismiss();
                return;
            case 3:
                SubscriptionListFragment subscriptionListFragment = (SubscriptionListFragment) this.target;
                Reminder reminder = (Reminder) this.argument;
                Objects.requireNonNull(subscriptionListFragment);
                // The removal is tracked before it happens, using the reminder's connection.
                TrackingUtils.trackReminderEvent(4, reminder.connection);
                PushViewModel pushViewModel = subscriptionListFragment.pushViewModel;
                Objects.requireNonNull(pushViewModel);
                ReminderList subscriptionHolder = pushViewModel.reminders;
                // The reminder is removed from the store obtained with the holder's context, then
                // reload is called on the list so it follows the store change.
                ReminderStore.getInstance(subscriptionHolder.context).remove(reminder);
                subscriptionHolder.reload();
                return;
            case 4:
                SubscriptionListFragment aboListFragment = (SubscriptionListFragment) this.target;
                TrackedJourney trackedJourney = (TrackedJourney) this.argument;
                Objects.requireNonNull(aboListFragment);
                TrackingUtils.trackPushEvent(4, trackedJourney);
                Context context = aboListFragment.requireContext();
                PushClient pushClient = new PushClient(context);
                PushViewModel aboPushViewModel = aboListFragment.pushViewModel;
                String aboId = trackedJourney.getId();
                // ProgressDialogCallback is an inner instance bound to this fragment and shares
                // the same PushClient that the registrar uses.
                SubscriptionListFragment.ProgressDialogCallback callback = aboListFragment.new ProgressDialogCallback(pushClient);
                Objects.requireNonNull(aboPushViewModel);
                // The registrar runs with the view model's application and the journey id; its
                // result reaches the fragment callback through the view model's AboCallback
                // wrapper.
                new PushAboRegistrar(aboPushViewModel.getApplication(), pushClient).execute(aboId, aboPushViewModel.new AboCallback(callback));
                return;
            case 5:
                SettingsFragment.MainStackItem mainStackItem = (SettingsFragment.MainStackItem) this.target;
                SettingsFragment.SettingsItem.Callback settingsCallback = (SettingsFragment.SettingsItem.Callback) this.argument;
                Objects.requireNonNull(mainStackItem);
                dialogInterface.dismiss();
                // The clicked index selects from stackActions, so the dialog must list them in
                // that order.
                TaggedScreen taggedScreen = mainStackItem.stackActions.get(i);
                // Live navigation is changed only while the fragment is added, but the cache write
                // below happens either way, so the chosen tag persists even when the fragment is
                // detached.
                if (mainStackItem.outer.isAdded()) {
                    ((ScreenNavigation) mainStackItem.outer.getNavigation()).mainStack = taggedScreen;
                }
                CacheStore.get("appstack").put("mainstack", taggedScreen.getTag());
                if (settingsCallback != null) {
                    ((SettingsItemClickListener) settingsCallback).refresh();
                    return;
                }
                return;
            case 6:
                ProductLineView productLineView = (ProductLineView) this.target;
                View view = (View) this.argument;
                Objects.requireNonNull(productLineView);
                // The earlier radio button sets the direction: checked means earlier (true),
                // unchecked means later (false).
                boolean isChecked = ((RadioButton) view.findViewById(R.id.radio_ps_earlier)).isChecked();
                // The helper's default index is used unless the PARTIAL_SEARCH_TIMECHOOSER feature
                // is on; then the picker's value becomes the index.
                int timeIndex = productLineView.walkPreviewHelper.defaultIndex;
                if (AppFeatures.INSTANCE.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) {
                    timeIndex = ((NumberPicker) view.findViewById(R.id.picker_ps_time)).getValue();
                }
                // The index maps to an offset; for example, index 2 selects timeOffsets[2], which
                // becomes both the tracked value and the search time.
                int timeValue = productLineView.walkPreviewHelper.timeOffsets[timeIndex];
                // Tracking happens before the listener check, so the event is sent even when no
                // search follows.
                Webbug.trackEvent("partialsearch-triggered", new Webbug.Parameter("type", isChecked ? "earlier" : "later"), new Webbug.Parameter("value", String.valueOf(timeValue)));
                ProductLineView.PartialSearchListener partialSearchListener = productLineView.partialSearchListener;
                if (partialSearchListener == null) {
                    return;
                }
                // The listener must be a ConnectionDetailsScreen.PartialSearch, or this cast
                // fails.
                ConnectionDetailsScreen.PartialSearch partialSearch = (ConnectionDetailsScreen.PartialSearch) partialSearchListener;
                ConnectionDetailsScreen.Presenter presenter = partialSearch.outer.presenter;
                // The connection and section index come from the PartialSearch, and the direction
                // and offset come from this dialog; without a presenter nothing is searched.
                if (presenter != null) {
                    Connection connection = partialSearch.connection;
                    ((ConnectionRequest) ((ConnectionPresenter) presenter).request).partialSearch(connection, partialSearch.sectionIndex, isChecked, timeValue);
                    return;
                }
                return;
            case 7:
                PasswordPromptHandler passwordPromptHandler = (PasswordPromptHandler) this.target;
                EditText editText = (EditText) this.argument;
                Objects.requireNonNull(passwordPromptHandler);
                // The text is read at click time, so it holds whatever the user typed up to then.
                passwordPromptHandler.onPasswordEntered(editText.getText().toString());
                return;
            default:
                return;
        }
    }
}
