package de.talnolor.utils;

import androidx.annotation.NonNull;

/**
 * A view holder that shows one item.
 */
public interface Bindable<T> {
    void bind(@NonNull T item);
}
