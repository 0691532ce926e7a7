package accessibility;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.android.R;

import routing.JourneySection;

/**
 * Spoken descriptions of the parts of a ride.
 */
public final class GeneralAccessibilityUtils {

    private GeneralAccessibilityUtils() {
    }

    /**
     * "Bus 1, departure, 12:10": the line, whether it is the departure or the arrival, and the
     * time as its view describes it.
     */
    public static CharSequence getTimeDescription(Context context, JourneySection section, CharSequence time, boolean departure) {
        String kind = context.getString(departure ? R.string.haf_descr_dep : R.string.haf_descr_arr);
        return TextUtils.join(", ", new CharSequence[]{section.getJourney().getName(), kind, time != null ? time : ""});
    }
}
