package locations;

import androidx.annotation.StringRes;

/**
 * How a location search is shown: the hint of its input, which names the field it fills.
 */
public class LocationSearchConfig {
    @StringRes
    public final int hint;

    public LocationSearchConfig(@StringRes int hint) {
        this.hint = hint;
    }
}
