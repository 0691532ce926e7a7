package app.profile;

import androidx.annotation.Nullable;

import profiles.Profile;

/**
 * Keeps which request profile is in use.
 */
public interface ProfileRepository {

    @Nullable
    Profile getCurrentProfile();

    void setCurrentProfile(@Nullable Profile profile);
}
