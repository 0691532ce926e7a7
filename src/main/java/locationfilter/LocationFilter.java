package locationfilter;

import androidx.annotation.NonNull;

import app.favorites.FilteredRepository;
import app.favorites.HistoryItem;

import de.talnolor.data.Location;

/**
 * Keeps the real locations of the location history, not the device position.
 */
public final class LocationFilter implements FilteredRepository.ItemFilter<Location> {

    public static final LocationFilter INSTANCE = new LocationFilter();

    private LocationFilter() {
    }

    @Override
    public boolean accept(@NonNull HistoryItem<Location> item) {
        return item.getData().getType() != Location.TYPE_CURRENT_POSITION;
    }
}
