/*
 * Corrects the favorite star after a toggle has been sent: wasFavorite is the state before the
 * toggle, so success shows its opposite and failure puts it back and shows the message. Both
 * results change the view only inside AppUtils.runOnUiThread, whatever thread delivers them.
 */
package items;

import androidx.annotation.Nullable;

import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;
import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

import java.util.List;

/**
 * Shows the outcome of toggling a favorite: the new state on success, the old one and a message
 * on failure.
 */
public class FavoriteToggleCallback implements HAFExternalFavoriteCallback {

    public final FavoriteToggle toggle;
    public final boolean wasFavorite;
    public final FavoriteAndDistanceView view;

    public FavoriteToggleCallback(FavoriteToggle toggle, boolean wasFavorite, FavoriteAndDistanceView view) {
        this.toggle = toggle;
        this.wasFavorite = wasFavorite;
        this.view = view;
    }

    @Override
    public void failure(int code, String title, String message) {
        AppUtils.runOnUiThread(() -> {
            // Reverts the optimistic change, e.g. a failed add (wasFavorite false) turns the star
            // off again.
            view.setFavorite(wasFavorite);
            UiUtils.showToast(view.getContext(), message);
        });
    }

    @Override
    public void success(@Nullable List<HAFExternalFavoriteLocation> locations, @Nullable List<HAFExternalFavoriteTripSearch> trips) {
        // The returned favorite lists are not read; wasFavorite true gives setFavorite(false).
        AppUtils.runOnUiThread(() -> view.setFavorite(!wasFavorite));
    }
}
