package requestprofiles;

import androidx.annotation.NonNull;

/**
 * Access to the request profile manager.
 */
public final class RequestProfiles {

    private RequestProfiles() {
    }

    @NonNull
    public static ProfileManager getManager() {
        return ProfileManager.getInstance();
    }
}
