/*
 * Builds the push subscription settings screen over a PushSubscribeViewModel obtained from a named
 * scope. onCreate runs first: it reads the scope name and the optional trigger key from the
 * arguments set by newInstance, fetches the view model and loads the lead time and delay arrays,
 * and it throws when no scope name is present. onCreateView then inflates the layout and shows or
 * hides each option group according to AppFeatures flags, the abo type and the monitor flags. It
 * also binds buttons, text and checkboxes to the view model's LiveData. ProgressCallbacks and
 * PushActionTask code 0 read the screen's trigger key back after a successful request.
 */
package app.push.subscriptions;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Transformations;

import app.activity.AppFeatures;
import app.connection.details.ViewObserver;
import app.drawer.DispatchingObserver;
import app.emergency.ContactActionListener;
import app.emergencycontact.ActionClickListener;
import app.emergencycontact.WeekdayTextObserver;
import app.locationinfo.LeadTimeObserver;
import app.runnables.InitRunnable;
import app.wellalin.request.RepeatClickListener;
import screen.BackDispatcher;
import basescreen.DeleteClickListener;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;

import pushchannels.ChannelClickListener;
import app.push.client.PushClient;
import pushmodel.PushSubscribeViewModel;
import scope.ScreenContextHelper;

public class PushSubscribeScreen extends BackDispatcher {
    /**
     * Delay choices in minutes, loaded in onCreate from a resource array next to the delayTexts
     * labels.
     */
    public int[] delayMinutes;
    public String[] delayTexts;
    public PushClient subscriptionHelper;
    public ProgressDialog progressDialog;
    public String subscriptionTrigger;
    public String scopeName;
    /**
     * Obtained in onCreate from the provider for scopeName. onCreateView dereferences it
     * throughout, so it must be set before the view is built.
     */
    public PushSubscribeViewModel viewModel;
    /**
     * Lead time labels, loaded in onCreate together with leadTimeMinutes from a second resource
     * array.
     */
    public String[] leadTimeTexts;
    public int[] leadTimeMinutes;

    /**
     * scopeName is the view model scope name; if it is missing, onCreate throws.
     * subscriptionTrigger is the optional key that PushActionTask code 0 delivers an empty result
     * to after success. The bundle keys must match those read in onCreate.
     */
    public static PushSubscribeScreen newInstance(@NonNull String scopeName, @Nullable String subscriptionTrigger) {
        Bundle bundle = new Bundle();
        bundle.putString("ScopedViewModels.scopeName", scopeName);
        // A null trigger is stored as is and read back as null in onCreate, so PushActionTask code
        // 0 then delivers no result.
        bundle.putString("PushSubscribeScreen.SubscriptionTrigger", subscriptionTrigger);
        PushSubscribeScreen pushSubscribeScreen = new PushSubscribeScreen();
        pushSubscribeScreen.setArguments(bundle);
        return pushSubscribeScreen;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup root = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_push_subscribe, viewGroup, false);
        Button saveButton = root.findViewById(R.id.push_interval_save);
        // Later steps may bind this button's enabled state to monitorFlagsSelected or to
        // channelsSelected.
        saveButton.setOnClickListener(new NavigationClickListener(this, 0));
        ViewUtils.setVisible(root.findViewById(R.id.push_subscribe_description), AppFeatures.INSTANCE.getBoolean("PUSH_SHOW_DESCRIPTION", false));
        // The sub-description follows pushAbo through SubscriptionDescriptionFunction, so it
        // changes whenever the abo changes while the view lifecycle is active.
        BindingUtils.bindText((TextView) root.findViewById(R.id.push_subscribe_sub_description), getViewLifecycleOwner(), Transformations.map(this.viewModel.pushAbo, new SubscriptionDescriptionFunction(this)));
        ViewUtils.setVisible(root.findViewById(R.id.push_subscribe_leadtime_description), !AppFeatures.INSTANCE.getBoolean("PUSH_NO_VORLAUF_INFO", false));
        // The lead time controls are made visible and bound only when PUSH_NO_VORLAUF is false.
        // Otherwise they keep the visibility given in the layout.
        if (!AppFeatures.INSTANCE.getBoolean("PUSH_NO_VORLAUF", false)) {
            ComplexButton leadTimeButton = root.findViewById(R.id.push_subscribe_leadtime);
            ViewUtils.setVisible(root.findViewById(R.id.push_subscribe_leadtime_container), true);
            ViewUtils.setVisible(leadTimeButton, true);
            this.viewModel.leadTime.observe(getViewLifecycleOwner(), new LeadTimeObserver(this, leadTimeButton));
            leadTimeButton.setOnClickListener(new ContactActionListener(this));
        }
        ViewUtils.setVisible(root.findViewById(R.id.push_subscribe_delay_description), !AppFeatures.INSTANCE.getBoolean("PUSH_NO_DELAY_INFO", false));
        ComplexButton delayButton = root.findViewById(R.id.push_subscribe_delay);
        // The delay controls are always bound. Only their description depends on
        // PUSH_NO_DELAY_INFO.
        this.viewModel.delay.observe(getViewLifecycleOwner(), new ViewObserver(this, delayButton));
        delayButton.setOnClickListener(new ActionClickListener(this));
        ComplexButton repeatButton = root.findViewById(R.id.push_subscribe_repeat);
        LinearLayout weekdayContainer = root.findViewById(R.id.weekday_checkboxes_container);
        // Weekday controls are offered when currentAbo holds a ConnectionPushAbo or a
        // JourneyPushAbo. The value is read once here, so a later change of abo type does not redo
        // this choice.
        boolean weekdaysOffered = this.viewModel.currentAbo.getValue() instanceof ConnectionPushAbo;
        if (weekdaysOffered || (this.viewModel.currentAbo.getValue() instanceof JourneyPushAbo)) {
            weekdaysOffered = true;
        }
        if (weekdaysOffered) {
            // The default of true puts the weekdays behind the repeat button on a subscreen. A
            // value of false hides the button and shows the checkboxes inline instead.
            boolean weekdaysOnSubscreen = AppFeatures.INSTANCE.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true);
            ViewUtils.setVisible(repeatButton, weekdaysOnSubscreen);
            ViewUtils.setVisible(weekdayContainer, !weekdaysOnSubscreen);
            if (weekdaysOnSubscreen) {
                repeatButton.setOnClickListener(new RepeatClickListener(this));
                new PushOptionViews.WeekdaySummary(requireContext(), this.viewModel).observe(getViewLifecycleOwner(), new WeekdayTextObserver(repeatButton));
            } else {
                PushOptionViews.bindWeekdays(requireContext(), this, weekdayContainer, this.viewModel);
            }
        } else {
            ViewUtils.setVisible(repeatButton, false);
            ViewUtils.setVisible(weekdayContainer, false);
        }
        LinearLayout typeContainer = root.findViewById(R.id.type_checkboxes_container);
        ComplexButton typeButton = root.findViewById(R.id.push_subscribe_type);
        // The type group appears only when there is at least one monitor flag.
        boolean hasMonitorFlags = this.viewModel.getMonitorFlags().size() > 0;
        ViewUtils.setVisible(root.findViewById(R.id.push_subscribe_type_container), hasMonitorFlags);
        if (hasMonitorFlags) {
            boolean monitorFlagsOnSubscreen = AppFeatures.INSTANCE.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false);
            ViewUtils.setVisible(typeButton, monitorFlagsOnSubscreen);
            ViewUtils.setVisible(typeContainer, !monitorFlagsOnSubscreen);
            if (!monitorFlagsOnSubscreen) {
                ((TextView) typeContainer.findViewById(R.id.checkboxes_header_text)).setText(getResources().getString(R.string.haf_push_monitorflags_description));
                PushOptionViews.bindMonitorFlags(requireContext(), typeContainer, this.viewModel);
            } else {
                typeButton.setOnClickListener(new NavigationClickListener(this, 1));
            }
            // When monitor flags exist, the save button is enabled only while monitorFlagsSelected
            // is true, in both the inline and the subscreen layout.
            BindingUtils.bindEnabled(saveButton, getViewLifecycleOwner(), this.viewModel.monitorFlagsSelected);
        }
        ComplexButton channelButton = root.findViewById(R.id.push_subscribe_channel);
        LinearLayout channelContainer = root.findViewById(R.id.channel_checkboxes_container);
        // Channels are offered only when push channels are enabled and pushAbo holds a
        // JourneyPushAbo.
        if (AppFeatures.INSTANCE.isPushChannelsEnabled() && (this.viewModel.pushAbo.getValue() instanceof JourneyPushAbo)) {
            ViewUtils.setVisible(root.findViewById(R.id.push_subscribe_channel_container), true);
            boolean channelsOnSubscreen = AppFeatures.INSTANCE.getBoolean("PUSH_CHANNELS_ON_SUBSCREEN", true);
            ViewUtils.setVisible(channelButton, channelsOnSubscreen);
            ViewUtils.setVisible(channelContainer, !channelsOnSubscreen);
            if (!channelsOnSubscreen) {
                // Saving is tied to channelsSelected only in the inline layout and only when a
                // channel is required.
                if (AppFeatures.INSTANCE.isPushChannelRequired()) {
                    BindingUtils.bindEnabled(saveButton, getViewLifecycleOwner(), this.viewModel.channelsSelected);
                }
                PushOptionViews.bindChannels(requireContext(), this, channelContainer, this.viewModel);
            } else {
                this.viewModel.channelSummary.observe(getViewLifecycleOwner(), new DispatchingObserver(channelButton));
                channelButton.setOnClickListener(new ChannelClickListener(this));
            }
        }
        CheckBox checkBox = root.findViewById(R.id.push_acoustic_signal);
        // The acoustic checkbox is looked up with a null check, so a layout without it skips the
        // sound binding and its container toggle.
        if (checkBox != null) {
            BindingUtils.bindCompoundButton(checkBox, getViewLifecycleOwner(), this.viewModel.acousticSignal);
            ViewUtils.setVisible(root.findViewById(R.id.push_acoustic_signal_container), AppFeatures.INSTANCE.getBoolean("PUSH_SOUND_ITEM", false));
        }
        // The important-info and alarm-hint rows are shown only when their string resources are
        // non-empty.
        ViewUtils.setVisible(root.findViewById(R.id.push_subcribe_important_info), !TextUtils.isEmpty(getString(R.string.haf_push_important_info)));
        ViewUtils.setVisible(root.findViewById(R.id.push_subscribe_alarm_hint), !TextUtils.isEmpty(getString(R.string.haf_push_alarm_hint)));
        Button deleteButton = root.findViewById(R.id.push_interval_delete);
        // The delete button is hidden for a new subscription, but its listener is attached in
        // either case.
        ViewUtils.setVisible(deleteButton, !this.viewModel.isNewSubscription);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.retainState = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.scopeName = arguments.getString("ScopedViewModels.scopeName");
            this.subscriptionTrigger = arguments.getString("PushSubscribeScreen.SubscriptionTrigger");
        }
        // Missing arguments and a missing scope name both end in the IllegalArgumentException
        // below, because the view model cannot be located without the name.
        if (this.scopeName != null) {
            this.viewModel = ScreenContextHelper.getViewModelProvider(requireActivity(), this, this.scopeName).get(PushSubscribeViewModel.class);
            this.leadTimeTexts = getResources().getStringArray(R.array.haf_push_lead_time_text_array);
            this.leadTimeMinutes = getResources().getIntArray(R.array.haf_push_lead_time_minutes_array);
            this.delayMinutes = getResources().getIntArray(R.array.haf_push_delay_minutes_array);
            this.delayTexts = getResources().getStringArray(R.array.haf_push_delay_text_array);
            // The title is chosen once, from pushAbo at creation time: the journey alarm text for
            // a JourneyPushAbo and the subscription caption for any other value.
            if (this.viewModel.pushAbo.getValue() instanceof JourneyPushAbo) {
                setTitle(getString(R.string.hat_text_push_journey_alarm));
            } else {
                setTitle(getString(R.string.haf_pushsubs_cap));
            }
            AppUtils.runOnUiThread(new InitRunnable(this));
            return;
        }
        throw new IllegalArgumentException("viewmodelscope needs to be provided");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean showsDialogOnTablets() {
        return true;
    }
}
