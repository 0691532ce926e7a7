package profiles;

import androidx.annotation.NonNull;

import quickwalk.QuickWalkRequest;

/**
 * A named set of trip request options the user saved.
 */
public class Profile implements Comparable<Profile> {

    @NonNull
    public String name;
    @NonNull
    public QuickWalkRequest request;

    public Profile(@NonNull String name, @NonNull QuickWalkRequest request) {
        this.name = name;
        this.request = request;
    }

    /**
     * Profiles sort by name.
     */
    @Override
    public int compareTo(@NonNull Profile other) {
        return name.compareToIgnoreCase(other.name);
    }
}
