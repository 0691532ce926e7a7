/*
 * Closes the new profile fragment through its back action when a profile SELECTED event arrives.
 */
package profileevents;

import androidx.lifecycle.Observer;

import app.screens.NewRequestProfileFragment;

import requestprofiles.ProfileManager;

/**
 * Closes the new profile screen once its profile was selected.
 */
public class ProfileChangeObserver implements Observer<ProfileManager.ProfileEvent> {

    public final NewRequestProfileFragment fragment;

    public ProfileChangeObserver(NewRequestProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ProfileManager.ProfileEvent event) {
        // isResumed drops SELECTED events that arrive while the fragment is not in front, so only
        // a visible screen goes back.
        if (event == ProfileManager.ProfileEvent.SELECTED && fragment.isResumed()) {
            fragment.handleBackAction();
        }
    }
}
