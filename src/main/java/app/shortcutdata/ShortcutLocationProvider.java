package app.shortcutdata;

import androidx.annotation.Nullable;

import app.shortcut.KeyProvider;
import screen.StationTableRequest;

/**
 * The key of a station table shortcut: the station of the request.
 */
public final class ShortcutLocationProvider implements KeyProvider {
    public final StationTableRequest request;

    public ShortcutLocationProvider(StationTableRequest request) {
        this.request = request;
    }

    @Nullable
    @Override
    public String getKey() {
        return request.location != null ? request.location.getHistoryKey() : null;
    }
}
