package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.ScreenHost;
import app.connection.details.OptionUiBuilder;
import app.data.DateAndTime;
import app.delegate.CallbackDelegate;
import app.profiles.ProfileScreen;
import app.request.StopSearchDispatcher;

import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.StringUtils;

import options.OptionsViewModel;
import planner.ConnectionCoordinator;
import profiles.NewProfileViewModel;
import profiles.Profile;
import quickwalk.QuickWalkRequest;
import requestprofiles.RequestProfiles;

/**
 * The options screen of the trip planner: the time of the request (reset is now) and one control
 * per option of the trip search. Saving makes the edited request the planner's current one.
 */
public class ConnectionOptionsView extends OptionsFragment<QuickWalkRequest> {
    public final ConnectionCoordinator coordinator;
    /** The time of the edited request; null is now. */
    @Nullable
    public DateAndTime requestTime;

    /**
     * A profile waiting to be taken; the profile list clears it when it chooses one, which
     * onResume then takes.
     */
    @Nullable
    public Profile pendingProfile;
    /** The profile whose options the edited request has. */
    @Nullable
    public Profile appliedProfile = RequestProfiles.getManager().getCurrentProfile();

    public ConnectionOptionsView(@NonNull ConnectionCoordinator coordinator) {
        super(new OptionsViewModel<>(StopSearchDispatcher.getRequest()));
        this.coordinator = coordinator;
        requestTime = currentOptions.requestTime;
        if (MainConfig.getInstance().isProfileSupportEnabled()) {
            addSimpleMenuAction(R.string.haf_profiles_new_title, 1, this::showNewProfile);
            addSimpleMenuAction(R.string.haf_option_profile_select, 2, this::showProfiles);
        }
    }

    /**
     * Back from the profile list: a newly chosen profile gives its options.
     */
    @Override
    public void onResume() {
        super.onResume();
        Profile profile = RequestProfiles.getManager().getCurrentProfile();
        if (profile != null && profile != appliedProfile) {
            applyProfile(profile);
        }
    }

    /**
     * Opens the screen that saves the edited request as a profile.
     */
    public void showNewProfile() {
        NewRequestProfileFragment screen = new NewRequestProfileFragment();
        screen.viewModel = new NewProfileViewModel(requireActivity().getApplication());
        screen.viewModel.profile.request = new QuickWalkRequest(getCurrentOptions());
        ((ScreenNavigation) getNavigation()).push(screen, 7);
    }

    /**
     * Opens the saved profiles; choosing one takes its options.
     */
    public void showProfiles() {
        ProfileListFragment screen = new ProfileListFragment(ScreenHost.from(this),
                new CallbackDelegate(new ProfileSelection(this)));
        ((ScreenNavigation) getNavigation()).push(screen, 7);
    }

    /**
     * The choice of the profile list for these options.
     */
    public static class ProfileSelection extends ProfileScreen.SelectionHandler {
        public final ConnectionOptionsView request;

        public ProfileSelection(ConnectionOptionsView request) {
            super(request);
            this.request = request;
        }
    }

    /**
     * Takes the options and products of the profile; start, target and time stay.
     */
    public void applyProfile(@NonNull Profile profile) {
        QuickWalkRequest request = getCurrentOptions();
        request.optionValues.clear();
        request.optionValues.putAll(profile.request.optionValues);
        request.products = profile.request.products;
        optionsController.viewModel.setOptions(request);
        appliedProfile = profile;
    }

    @NonNull
    @Override
    public OptionUiBuilder<QuickWalkRequest> createOptionsController(@NonNull Context context) {
        return new OptionUiBuilder<QuickWalkRequest>(context, this, getOptionUiGroup(context), optionsModel) {
        };
    }

    /**
     * The products and the line filter, then a checkbox for on/off options, a menu for options with a list of
     * values, a slider for numbers; each named by the string "haf_option_" and its key.
     */
    @NonNull
    @Override
    public OptionUiGroup getOptionUiGroup(@NonNull Context context) {
        OptionUiGroup group = new OptionUiGroup();
        group.groupType = OptionUiGroup.GroupType.FRAME;
        group.children.add(new OptionUiDefinition(OptionUiDefinition.Type.PRODUCTS, null));
        group.children.add(new OptionUiDefinition(OptionUiDefinition.Type.LINE_FILTER, null));
        addRequestOptions(group, "haf_option_");
        return group;
    }

    /**
     * Puts the request's time, with its reset button, above the options.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup optionsLayout = root.findViewById(R.id.layout_options_container);
        LinearLayout row = new LinearLayout(requireContext());
        TextView timeView = new TextView(requireContext());
        Button resetButton = new Button(requireContext());
        resetButton.setText(R.string.haf_reset);
        timeView.setOnClickListener(new DateTimeClickListener(timeView, resetButton, this, requestTime));
        resetButton.setOnClickListener(new ResetClickListener(timeView, resetButton, this, requestTime));
        row.addView(timeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(resetButton);
        optionsLayout.addView(row, 0);
        setRequestTime(requestTime, timeView, resetButton);
        return root;
    }

    /**
     * Sets the time of the edited request (null for now), shows it and offers reset for a set
     * time.
     */
    public void setRequestTime(@Nullable DateAndTime requestTime, TextView textView, View resetButton) {
        this.requestTime = requestTime;
        QuickWalkRequest request = getCurrentOptions();
        request.setRequestTime(requestTime, request.arrivalTime);
        optionsController.viewModel.setOptions(request);
        textView.setText(StringUtils.getRequestTime(requireContext(), requestTime));
        resetButton.setVisibility(requestTime == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void persistOptions() {
        super.persistOptions();
        coordinator.applyRequest(getCurrentOptions());
    }
}
