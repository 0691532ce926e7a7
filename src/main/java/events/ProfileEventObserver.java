/*
 * Redraws the whole profile list on every profile event; the event's content is not read.
 */
package events;

import androidx.lifecycle.Observer;

import app.screens.ProfileListFragment;

import requestprofiles.ProfileManager;

/**
 * Refreshes the profile list when a profile changed.
 */
public class ProfileEventObserver implements Observer<ProfileManager.ProfileEvent> {

    public final ProfileListFragment fragment;

    public ProfileEventObserver(ProfileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ProfileManager.ProfileEvent event) {
        // Redraws every row, because the event does not say which profile changed.
        fragment.adapter.notifyDataSetChanged();
    }
}
