/*
 * Dialog button listener that removes its profile from the shared ProfileManager, whichever button
 * it is attached to, since the button pressed is not checked.
 */
package util;

import android.content.DialogInterface;

import profiles.Profile;

import requestprofiles.ProfileManager;

/**
 * Deletes the profile when the user confirms.
 */
public class DeleteProfileListener implements DialogInterface.OnClickListener {

    public final Profile profile;

    public DeleteProfileListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProfileManager.getInstance().remove(profile);
    }
}
