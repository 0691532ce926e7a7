package app.connection.details;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A list adapter whose rows are built from one data object, e.g. the messages of a journey or a
 * location. Setting new data rebuilds the rows.
 *
 * @param <T> the type of the data object
 */
public abstract class LocationAdapterBase<T> extends BaseListAdapter {

    @NonNull
    public final Context context;
    @Nullable
    public T data;

    public LocationAdapterBase(@NonNull Context context, @Nullable T data) {
        this.context = context;
        this.data = data;
    }

    public void setData(@Nullable T data) {
        this.data = data;
        refresh();
    }

    /**
     * Rebuilds the rows from the data and tells the list.
     */
    public void refresh() {
        onItemsChanged();
    }

    /**
     * The text read out for the rows.
     */
    @NonNull
    public abstract CharSequence getContentDescriptions();

    @NonNull
    public CharSequence getDescription() {
        return getContentDescriptions();
    }
}
