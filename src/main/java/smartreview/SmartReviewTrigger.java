package smartreview;

import android.content.Context;
import android.content.SharedPreferences;

import de.talnolor.app.MainConfig;

/**
 * Decides when to ask the user for a review: once the app has been started
 * SMARTREVIEW_MIN_STARTS times (default 10), as long as SMARTREVIEW_ENABLED is set and the user
 * has not been asked yet. Creating the trigger counts one start.
 */
public class SmartReviewTrigger {

    private static final String PREFERENCES = "smartreview";
    private static final String KEY_STARTS = "starts";
    private static final String KEY_DONE = "done";

    public final SharedPreferences preferences;

    public SmartReviewTrigger(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putInt(KEY_STARTS, preferences.getInt(KEY_STARTS, 0) + 1).apply();
    }

    public boolean shouldShow() {
        return MainConfig.instance.getBoolean("SMARTREVIEW_ENABLED", false)
                && !preferences.getBoolean(KEY_DONE, false)
                && preferences.getInt(KEY_STARTS, 0) >= MainConfig.instance.getInt("SMARTREVIEW_MIN_STARTS", 10);
    }

    /**
     * The user has been asked; the review is not offered again.
     */
    public void setDone() {
        preferences.edit().putBoolean(KEY_DONE, true).apply();
    }
}
