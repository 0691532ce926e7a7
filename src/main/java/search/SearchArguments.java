package search;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.screens.LocationSearchFragment;
import locations.LocationSearchConfig;

/**
 * The arguments of a location search screen: its configuration, the key its result is delivered
 * under and the result id.
 */
public final class SearchArguments {
    public static final String ARG_HINT = "LocationSearch.Hint";

    private SearchArguments() {
    }

    /**
     * defaults has a bit for each optional argument that keeps its default: 4 for resultId, which
     * then is not delivered with the result.
     */
    public static void put(LocationSearchFragment screen, LocationSearchConfig config, String requestKey, @Nullable Integer resultId, int defaults) {
        Bundle args = new Bundle();
        args.putInt(ARG_HINT, config.hint);
        args.putString(LocationSearchFragment.ARG_REQUEST_KEY, requestKey);
        if ((defaults & 4) == 0 && resultId != null) {
            args.putInt(LocationSearchFragment.ARG_RESULT_ID, resultId);
        }
        screen.setArguments(args);
    }
}
