package de.talnolor.trm;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import de.talnolor.data.Location;

/**
 * The app's connection to the promotion banner service. The service itself is not part of this
 * app: this keeps the banner places and parameters that were requested, and shows nothing.
 */
public class TrmService {
    public final Map<TrmBannerPosition, ViewGroup> placeholders = new LinkedHashMap<>();
    public final Map<String, String> tempParams = new LinkedHashMap<>();
    @Nullable
    public Location lastLocation;
    @Nullable
    public TrmLocationType lastLocationType;

    public void addBanner(FragmentActivity activity, @Nullable ViewGroup placeholder, TrmBannerPosition position,
                          @Nullable TrmLocationType locationType, @Nullable Location location) {
        if (placeholder != null) {
            placeholders.put(position, placeholder);
        }
        lastLocationType = locationType;
        lastLocation = location;
    }

    public void showPopup(FragmentActivity activity, TrmBannerPosition position, @Nullable TrmLocationType locationType,
                          @Nullable Location location) {
        Log.d("TrmService", "no promotion popup for " + position);
    }

    public void clearTempParams() {
        tempParams.clear();
    }
}
