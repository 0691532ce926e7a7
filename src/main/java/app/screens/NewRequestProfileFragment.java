/*
 * Lets the user name and create a new request profile from a prepared NewProfileViewModel.
 * onCreateView builds two texts once per view model, an option summary and a line listing the via
 * slots and, when present, the direct-connection option, then binds them and three event streams
 * to the view lifecycle. The create button picks or checks a name, saves and selects the profile,
 * and posts a created event for the observers.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import screen.BackDispatcher;
import de.talnolor.common.R;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.livedata.Event;
import de.talnolor.utils.livedata.EventKt;
import app.activity.AppFeatures;
import handlers.ProfileCreatedObserver;
import observers.NameExistsObserver;
import profileevents.ProfileChangeObserver;
import profiles.NewProfileViewModel;
import requestprofiles.ProfileManager;
import requestprofiles.RequestProfile;
import requestprofiles.RequestProfiles;
import strings.StringConcat;

public class NewRequestProfileFragment extends BackDispatcher {

    public static final int NO_VALUE = 0;

    public TextView optionDescription;
    public TextView notSavedDescription;
    public ErasableEditText nameInput;
    public View createButton;

    /**
     * Never assigned here; it must be set before onCreateView, which dereferences it without a
     * null check.
     */
    public NewProfileViewModel viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        showsToolbar = true;

        setTitle(R.string.haf_profiles_new_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_new_request_profile, container, false);
        optionDescription = view.findViewById(R.id.profile_new_option_description);
        notSavedDescription = view.findViewById(R.id.profile_new_not_saved_description);
        nameInput = view.findViewById(R.id.profile_new_name_edittext);
        createButton = view.findViewById(R.id.profile_new_button_create);

        if (createButton != null)
            createButton.setOnClickListener(new ProfileCreateClickListener());

        // Built only when missing, so a view model kept across view recreation reuses its text;
        // postValue delivers it to the observer below.
        if (viewModel.optionText == null) {
            viewModel.optionText = new MutableLiveData<>();
            ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider(viewModel.contextHolder.context, viewModel.profile.request);
            provider.setAlwaysShowProducts(true);
            provider.setShowProfileOptions(true);
            viewModel.optionText.postValue(OptionDescriptionView.buildDescription(provider, viewModel.contextHolder.context.getResources()));
        }
        viewModel.optionText.observe(getViewLifecycleOwner(), data -> optionDescription.setText(data));

        if (viewModel.notSavedText == null) {
            viewModel.notSavedText = new MutableLiveData<>();
            StringBuilder builder = new StringBuilder();
            int viaCount = AppFeatures.INSTANCE.getViaCount();
            // Example: with a via count of 2 and a directConnection request option the text is
            // "<via title> 1 | <via title> 2 | <direct connection title>"; with 0 and no option it
            // stays empty.
            for (int i = 0; i < viaCount; i++) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viewModel.contextHolder.context.getResources().getString(R.string.haf_via_title)).append(" ").append(i + 1);
            }
            if (AppFeatures.INSTANCE.getRequestOptions().containsKey("directConnection")) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(viewModel.contextHolder.context.getResources().getString(R.string.haf_option_direct_connection));
            }
            // The StringBuilder itself is posted and later passed to setText as a CharSequence.
            viewModel.notSavedText.postValue(builder);
        }
        viewModel.notSavedText.observe(getViewLifecycleOwner(), data -> notSavedDescription.setText(data));

        // Observers are bound to this fragment's view lifecycle and fire once per posted event.
        EventKt.observeEvent(viewModel.nameExistsEvent, getViewLifecycleOwner(), new NameExistsObserver(this));
        EventKt.observeEvent(viewModel.createdEvent, getViewLifecycleOwner(), new ProfileCreatedObserver(this));
        // Profile manager events are also watched, tied to the same view lifecycle.
        EventKt.observeEvent(RequestProfiles.getManager().getEvents(), getViewLifecycleOwner(), new ProfileChangeObserver(this));

        return view;
    }

    @Override
    public boolean showsDialogOnTablets() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The click listener is removed when the view goes away.
        if (createButton != null)
            createButton.setOnClickListener(null);
    }

    public final class ProfileCreateClickListener implements View.OnClickListener {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Name is null when no input view exists; TextUtils.isEmpty treats null and "" alike
            // and falls back to a default name.
            String name = nameInput != null ? nameInput.editText.getText().toString() : null;
            NewProfileViewModel model = viewModel;
            if (TextUtils.isEmpty(name)) {
                // Pick the first numbered default name that is not taken yet
                int number = 1;
                // Loops until a free name is found. Example: if names numbered 1 and 2 are taken,
                // tries 1 and 2 and stops at 3.
                while (true) {
                    name = model.contextHolder.context.getResources().getString(R.string.haf_profiles_new_default_name, StringConcat.concat("", number));
                    if (!RequestProfiles.getManager().contains(name)) {
                        break;
                    }
                    number++;
                }
            } else if (RequestProfiles.getManager().contains(name)) {
                model.nameExistsEvent.postValue(new Event<>(Boolean.TRUE));
                return;
            }
            RequestProfile profile = model.profile;
            String profileName = name.toString();
            // The name is non-null by this point, so the profile always receives a concrete name.
            profile.name = profileName != null ? profileName : "";
            ProfileManager manager = RequestProfiles.getManager();
            // The profile is saved with the true flag, then selected, and only then is the created
            // event posted with the model's result.
            manager.save(model.profile, true);
            manager.select(model.profile);
            model.createdEvent.postValue(new Event<>(model.result));
        }
    }
}
