/*
 * Routes a dialog click to one of five actions, chosen by the kind code that each constructor
 * fixes along with the target and argument objects it stores. onClick casts target and argument
 * back to the types that constructor took, so kind and the stored objects must match. The actions
 * forward a delete confirmation to the season ticket adapter, set a request option from the chosen
 * value, post a chosen end value to the boarding view model, start a background push task for an
 * RSS channel, and store a theme before recreating the activity.
 */
package app.delegate;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketAdapter;
import de.rendavia.mticket.seasonticket.SeasonTicketWrapper;
import de.talnolor.app.AppPreferences;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.TrackingUtils;

import app.push.client.PushClient;

import java.util.Objects;

import app.connection.details.OptionUiBuilder;
import app.news.RssPushTask;
import app.push.subscriptions.AboBoardingScreen;
import app.push.subscriptions.SubscriptionListFragment;
import app.screens.SettingsFragment;
import app.screens.SettingsItemClickListener;

import app.ui.ListItem;

import requests.RequestState;

public final class OptionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Object whose fields or methods the action uses; its real type depends on kind.
     */
    public final Object target;
    /**
     * Extra input for the action, such as the option, adapter or channel; for kind 4 it may be
     * null.
     */
    public final Object argument;
    // Selects which dialog action onClick performs.
    public final int kind;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                SeasonTicketAdapter.onDeleteConfirmed((SeasonTicketAdapter) this.target, (SeasonTicketWrapper) this.argument, dialogInterface, i);
                return;
            case 1:
                OptionUiBuilder optionUiBuilder = (OptionUiBuilder) this.target;
                EnumerableRequestOption enumerableRequestOption = (EnumerableRequestOption) this.argument;
                RequestState requestState = optionUiBuilder.viewModel.getRequestState();
                // The clicked index picks the value, so the dialog's items must follow the order
                // of getValues(); for example, i = 2 selects getValues()[2].
                requestState.setOption(enumerableRequestOption.getKey(), enumerableRequestOption.getValues()[i], true);
                // The edited state is handed back through the view model setter rather than left
                // only in the local object.
                optionUiBuilder.viewModel.setRequestState(requestState);
                dialogInterface.dismiss();
                return;
            case 2:
                AboBoardingScreen aboBoardingScreen = (AboBoardingScreen) this.target;
                ArrayAdapter arrayAdapter = (ArrayAdapter) this.argument;
                // The adapter item at the clicked index must be a ListItem whose value is an
                // Integer, or the casts throw.
                aboBoardingScreen.viewModel.endValue.postValue((Integer) ((ListItem) arrayAdapter.getItem(i)).value);
                dialogInterface.dismiss();
                return;
            case 3:
                SubscriptionListFragment subscriptionListFragment = (SubscriptionListFragment) this.target;
                RssChannel rssChannel = (RssChannel) this.argument;
                Objects.requireNonNull(subscriptionListFragment);
                // Only channels with a non-empty push id are handled; an empty id makes the click
                // do nothing.
                if (rssChannel.getPushId().length() > 0) {
                    Context context = subscriptionListFragment.getContext();
                    PushClient pushClient = new PushClient(context);
                    // The tracking event is recorded on the calling thread before the task is
                    // queued.
                    TrackingUtils.trackNewsEvent(4);
                    // The push work runs off the calling thread through RssPushTask, which
                    // receives the fragment, client and channel.
                    ConcurrencyUtils.runOnBackgroundThread(new RssPushTask(subscriptionListFragment, pushClient, rssChannel));
                    return;
                }
                return;
            case 4:
                SettingsFragment.ThemeItem themeItem = (SettingsFragment.ThemeItem) this.target;
                SettingsFragment.SettingsItem.Callback callback = (SettingsFragment.SettingsItem.Callback) this.argument;
                Objects.requireNonNull(themeItem);
                dialogInterface.dismiss();
                AppPreferences appPreferences = themeItem.outer.appSettings;
                // The index selects from themes, so the dialog must list them in that order; the
                // enum's toString form is what gets stored under the key theme.
                AppPreferences.ThemeMode theme = themeItem.themes.get(i);
                appPreferences.storage.put("theme", theme.toString());
                // The activity is recreated right after the preference write, so the new instance
                // can read the stored value.
                themeItem.outer.requireActivity().recreate();
                // callback may be null because the constructor accepts any value; a non-null one
                // must be a SettingsItemClickListener or the cast fails.
                if (callback != null) {
                    ((SettingsItemClickListener) callback).refresh();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public OptionDialogListener(SeasonTicketAdapter seasonTicketAdapter, SeasonTicketWrapper seasonTicketWrapper) {
        this.kind = 0;
        this.target = seasonTicketAdapter;
        this.argument = seasonTicketWrapper;
    }

    public OptionDialogListener(AboBoardingScreen aboBoardingScreen, ArrayAdapter arrayAdapter) {
        this.kind = 2;
        this.target = aboBoardingScreen;
        this.argument = arrayAdapter;
    }

    public OptionDialogListener(SubscriptionListFragment subscriptionListFragment, RssChannel rssChannel) {
        this.kind = 3;
        this.target = subscriptionListFragment;
        this.argument = rssChannel;
    }

    /**
     * Kind 1 is declared after kinds 2 and 3; the stored kind value, not constructor position,
     * selects the branch.
     */
    public OptionDialogListener(OptionUiBuilder optionUiBuilder, EnumerableRequestOption enumerableRequestOption) {
        this.kind = 1;
        this.target = optionUiBuilder;
        this.argument = enumerableRequestOption;
    }

    public OptionDialogListener(SettingsFragment.ThemeItem themeItem, SettingsFragment.SettingsItem.Callback callback) {
        this.kind = 4;
        this.target = themeItem;
        this.argument = callback;
    }
}
