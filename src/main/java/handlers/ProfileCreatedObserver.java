/*
 * Observes newly created request profiles and shows a toast with each one's name.
 */
package handlers;

import androidx.lifecycle.Observer;

import app.screens.NewRequestProfileFragment;

import de.talnolor.utils.UiUtils;

import requestprofiles.RequestProfile;

/**
 * Confirms the creation of a profile.
 */
public class ProfileCreatedObserver implements Observer<RequestProfile> {

    public final NewRequestProfileFragment fragment;

    public ProfileCreatedObserver(NewRequestProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(RequestProfile profile) {
        // Only the name is shown; no other profile field is read.
        UiUtils.showToast(fragment.getContext(), profile.name);
    }
}
