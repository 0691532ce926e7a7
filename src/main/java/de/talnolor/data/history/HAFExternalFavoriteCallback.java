package de.talnolor.data.history;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Result of a request to an external favorite provider.
 */
public interface HAFExternalFavoriteCallback {

    void failure(int code, String title, String message);

    void success(@Nullable List<HAFExternalFavoriteLocation> locations, @Nullable List<HAFExternalFavoriteTripSearch> trips);
}
