/*
 * Observer shared by several screens, where the constructor chosen fixes kind and onChanged
 * switches on it to update a single view. The kinds cover option group visibility, push time and
 * delay summaries, the line filter summary, an external link button, a tariff list, the connection
 * note text and a permission status button. target and view are stored as Object and cast back in
 * the case matching kind, so each constructor and its case must change together.
 */
package app.connection.details;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.planner.actions.ExternalLinkClickListener;
import app.push.subscriptions.PushSubscribeScreen;
import app.push.subscriptions.PushSubscriptionFragment;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.tariff.TariffData;
import de.talnolor.tariff.TariffAdapters;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ShowPermissionButton;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.PermissionUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.options.LineFilterDescriptionProvider;

import app.data.DateAndTime;
import linefilter.LineFilterOwner;
import permissions.PermissionItem;
import requests.RequestState;

public final class ViewObserver implements Observer {
    public final int kind;
    public final Object target;
    public final Object view;

    public ViewObserver(ViewGroup viewGroup, OptionUiGroup optionUiGroup) {
        kind = 0;
        this.target = viewGroup;
        this.view = optionUiGroup;
    }

    public ViewObserver(PushSubscriptionFragment fragment, ComplexButton complexButton) {
        kind = 1;
        this.target = fragment;
        this.view = complexButton;
    }

    public ViewObserver(PushSubscribeScreen pushSubscribeScreen, ComplexButton button) {
        kind = 2;
        this.target = pushSubscribeScreen;
        this.view = button;
    }

    public ViewObserver(LineFilterOwner lineFilterOwner, ComplexButton button) {
        kind = 3;
        this.target = lineFilterOwner;
        this.view = button;
    }

    public ViewObserver(ConnectionDetailsScreen connectionDetailsScreen, Button button) {
        kind = 4;
        this.target = connectionDetailsScreen;
        this.view = button;
    }

    public ViewObserver(ConnectionDetailsScreen screen, RecyclerView recyclerView) {
        kind = 5;
        this.target = screen;
        this.view = recyclerView;
    }

    public ViewObserver(ConnectionDetailsScreen screen, TextView textView) {
        kind = 6;
        this.target = screen;
        this.view = textView;
    }

    public ViewObserver(ShowPermissionButton showPermissionButton, PermissionItem shown) {
        kind = 7;
        this.target = showPermissionButton;
        this.view = shown;
    }

    @Override
    public void onChanged(Object data) {
        RequestState requestState;
        PermissionItem shown;
        Boolean offline;
        LineFilterOwner lineFilterOwner;
        TariffData.TariffResult tariffResult;
        ComplexButton complexButton;
        switch (kind) {
            case 0 -> {
                ViewGroup viewGroup = (ViewGroup) this.target;
                OptionUiDefinition optionUiGroup = (OptionUiGroup) this.view;

                requestState = (RequestState) data;
                // A null state leaves the group's visibility unchanged.
                if (requestState != null) {
                    ViewUtils.setVisible(viewGroup, optionUiGroup.isVisible(requestState));
                }
            }
            case 1 -> {
                PushSubscriptionFragment pushSubscriptionFragment =
                        (PushSubscriptionFragment) this.target;
                ComplexButton button = (ComplexButton) this.view;

                // A null time clears the summary text.
                DateAndTime time = (DateAndTime) data;
                if (time != null) {
                    button.setSummaryText(StringUtils.getNiceTime(pushSubscriptionFragment.requireContext(), time));
                } else {
                    button.setSummaryText(null);
                }
            }
            case 2 -> {
                PushSubscribeScreen pushSubscribeScreen = (PushSubscribeScreen) this.target;
                ComplexButton button = (ComplexButton) this.view;

                Integer minutes = (Integer) data;
                if (minutes != null) {
                    // The whole array is searched, so with duplicate minutes the last match wins;
                    // delayTexts is read at the same index.
                    int index = -1;
                    for (int i = 0; i < pushSubscribeScreen.delayMinutes.length; i++) {
                        // minutes is unboxed for the comparison; with delayMinutes {5, 10, 15} and
                        // 10 the index is 1, so delayTexts[1] is shown.
                        if (pushSubscribeScreen.delayMinutes[i] == minutes) {
                            index = i;
                        }
                    }
                    // A minute value not in the array leaves the summary unchanged.
                    if (index != -1) {
                        button.setSummaryText(pushSubscribeScreen.delayTexts[index]);
                    }
                }
            }
            case 3 -> {
                lineFilterOwner = (LineFilterOwner) this.target;
                complexButton = (ComplexButton) this.view;

                RequestState lineFilterOptions = (RequestState) data;
                // A null filter shows the default line filter text instead of a generated
                // description.
                complexButton.setSummaryText(
                        lineFilterOptions != null ?
                                new LineFilterDescriptionProvider(lineFilterOwner.context, lineFilterOptions).getOptionsDescription() :
                                lineFilterOwner.context.getString(R.string.haf_option_line_filter_default)
                );
            }
            case 4 -> {
                ConnectionDetailsScreen connectionDetailsScreen =
                        (ConnectionDetailsScreen) this.target;
                Button button = (Button) this.view;

                ExternalLink externalLink = (ExternalLink) data;
                // Every change installs a new listener in place of the old one, even when the link
                // is null.
                button.setOnClickListener(new ExternalLinkClickListener(connectionDetailsScreen, externalLink, 1));
            }
            case 5 -> {
                ConnectionDetailsScreen screen = (ConnectionDetailsScreen) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;

                tariffResult = (TariffData.TariffResult) data;
                // A new adapter is built for each tariff result, and the saved scroll position is
                // restored only after it is set, so the position applies to the new rows.
                recyclerView.setAdapter(TariffAdapters.createAdapter(screen.requireActivity(), screen.getNavigation(), tariffResult, false, null, MainConfig.instance.getTariffSetting()));
                screen.scrollHelper.restorePosition(screen.scrollPosition);
            }
            case 6 -> {
                ConnectionDetailsScreen screen = (ConnectionDetailsScreen) this.target;
                TextView textView = (TextView) this.view;

                offline = (Boolean) data;
                // The note depends on the screen's connection and request parameters as well as on
                // the offline flag.
                Spanned spanned = StringUtils.getConnectionDetailsNoteText(screen.requireContext(), screen.connection, screen.requestParams, offline);
                textView.setText(spanned);
                // Link movement is switched on only when the text has URL spans, so those links
                // respond to taps; it is not switched off when later text has none.
                if (TalnolorTextUtils.containsUrlSpan(spanned)) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            case 7 -> {
                ShowPermissionButton showPermissionButton = (ShowPermissionButton) this.target;
                shown = (PermissionItem) this.view;

                PermissionUtils.PermissionGroupState permissionGroupState = (PermissionUtils.PermissionGroupState) data;
                // A null state leaves the button unchanged.
                if (permissionGroupState != null) {
                    switch (permissionGroupState) {
                        case LIMITED:
                            // LIMITED passes true like GRANTED but shows its own status.
                            showPermissionButton.setStatus(shown.limitedStatus, true);
                            break;
                        case GRANTED:
                            showPermissionButton.setStatus(shown.grantedStatus, true);
                            break;
                        // Any state other than LIMITED and GRANTED shows the denied status with
                        // false.
                        default:
                            showPermissionButton.setStatus(shown.deniedStatus, false);
                            break;
                    }
                }
            }
        }
    }
}
