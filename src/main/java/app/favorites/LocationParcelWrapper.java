package app.favorites;

import androidx.annotation.NonNull;

/**
 * A plain history item: the data with its key, the time it was last used and its pin state.
 */
public class LocationParcelWrapper<T> implements HistoryItem<T> {

    @NonNull
    public final String key;
    @NonNull
    public final T data;
    public long timestamp;
    public boolean pinned;

    public LocationParcelWrapper(@NonNull String key, @NonNull T data) {
        this.key = key;
        this.data = data;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @NonNull
    @Override
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }
}
