package requestprofiles;

import androidx.annotation.NonNull;

import profiles.Profile;

import quickwalk.QuickWalkRequest;

/**
 * A request profile being created or edited.
 */
public class RequestProfile extends Profile {

    public RequestProfile(@NonNull String name, @NonNull QuickWalkRequest request) {
        super(name, request);
    }
}
