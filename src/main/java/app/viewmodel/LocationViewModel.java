package app.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import app.connection.details.BaseListAdapter;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.GraphicUtils;

/**
 * What a location row shows: icon, name and, once the device position is known, the distance to
 * the location. Subclasses add a favourite star, infos and the like.
 */
public class LocationViewModel {
    public final Context context;
    @NonNull
    public final Location location;
    /** The device position, to show the distance; null while unknown. */
    @Nullable
    public GeoPoint point;

    public LocationViewModel(@NonNull Context context, @NonNull Location location) {
        this.context = context;
        this.location = location;
    }

    @Nullable
    public Drawable getIcon() {
        return location.getIconName() != null ? GraphicUtils.getDrawableByName(context, location.getIconName()) : null;
    }

    @Nullable
    public CharSequence getName() {
        return location.getName();
    }

    public int getMaxNameLines() {
        return 2;
    }

    @NonNull
    public Typeface getNameTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * The distance from the device position, e.g. "350 m" or "2.4 km"; null while the position
     * or the location's coordinates are unknown.
     */
    @Nullable
    public CharSequence getDescription() {
        GeoPoint target = location.getGeoPoint();
        if (point == null || target == null) {
            return null;
        }
        double meters = GeoPoint.distance(point, target);
        return meters < 1000 ? String.format(Locale.getDefault(), "%d m", Math.round(meters))
                : String.format(Locale.getDefault(), "%.1f km", meters / 1000);
    }

    /**
     * Stations show the products serving them.
     */
    public boolean showsProducts() {
        return location.getType() == Location.TYPE_STATION;
    }

    public boolean isFavoriteEnabled() {
        return false;
    }

    public boolean showsInfo() {
        return false;
    }

    public boolean hasExtra() {
        return false;
    }

    public int getExtraBackground() {
        return 0;
    }

    @Nullable
    public View.OnClickListener getFavoriteClickListener(@NonNull LocationView.HeaderView header) {
        return null;
    }

    public boolean isFocusable() {
        return true;
    }

    public boolean isClickable() {
        return true;
    }

    @Nullable
    public BaseListAdapter getInfoTextsAdapter() {
        return null;
    }

    @Nullable
    public BaseListAdapter getPlatformsAdapter() {
        return null;
    }

    @Nullable
    public BaseListAdapter getMessagesAdapter() {
        return null;
    }
}
