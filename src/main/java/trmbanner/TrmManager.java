package trmbanner;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.trm.TrmService;

/**
 * State of the promotion banners of the main screen: the service, the last status type shown and,
 * for position based statuses (type 2), the last point.
 */
public final class TrmManager {
    /** Status of a banner result that asks to hide the banner containers. */
    public static final int hiddenState = 0;

    public static final TrmService service = new TrmService();
    public static int lastType = -1;
    @Nullable
    public static GeoPoint lastPoint;
    /** Set while the banners are suppressed, so the next status shows them again. */
    public static boolean suppressed;

    private TrmManager() {
    }
}
