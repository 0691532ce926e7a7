package app.profile;

import requestprofiles.ProfileManager;

/**
 * Access to the stored request profiles.
 */
public final class ProfileStorage {

    private ProfileStorage() {
    }

    public static ProfileRepository getRepository() {
        return ProfileManager.getInstance();
    }
}
