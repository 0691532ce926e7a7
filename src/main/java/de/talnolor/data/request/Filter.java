package de.talnolor.data.request;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Request parameters that screens watch: a change of one part (its scope) is told to every
 * listener.
 */
public class Filter {
    public enum Scope {
        ANY, TIME, LOCATION, OPTIONS
    }

    /**
     * Gets told which part of the filter changed.
     */
    public interface ChangeListener {
        void onFilterChanged(@NonNull Scope scope);
    }

    public final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void notifyChange(@NonNull Scope scope) {
        for (ChangeListener listener : listeners) {
            listener.onFilterChanged(scope);
        }
    }
}
