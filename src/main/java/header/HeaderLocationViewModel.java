package header;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.favorites.HistoryProvider;
import app.viewmodel.LocationViewModel;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

/**
 * A location shown as header of a screen: it can be made a favourite with the star.
 */
public class HeaderLocationViewModel extends LocationViewModel {

    public HeaderLocationViewModel(@NonNull Context context, @NonNull Location location) {
        super(context, location);
    }

    @Override
    public boolean isFavoriteEnabled() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    /**
     * The star toggles the favourite state of the location.
     */
    @Nullable
    @Override
    public View.OnClickListener getFavoriteClickListener(@NonNull LocationView.HeaderView header) {
        return v -> {
            header.setFavorite(!header.favorite);
            HistoryProvider.setFavoriteLocation(location, header.favorite, null);
        };
    }
}
