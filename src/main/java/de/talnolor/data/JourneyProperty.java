/*
 * Attaches one item to a stop range of a journey and gives it value semantics. Two properties are
 * equal when their items and both indices match.
 */
package de.talnolor.data;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * An item that applies to a part of a journey only, from one stop index to another (both
 * inclusive).
 */
public class JourneyProperty<T> {
    public final T item;
    public final int fromIndex;
    public final int toIndex;

    /**
     * The indices are stored unchecked; with an inclusive range, 2 to 4 covers three stops. The
     * item must be non-null, because equals calls item.equals.
     */
    public JourneyProperty(@NonNull T item, int fromIndex, int toIndex) {
        this.item = item;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @NonNull
    public T getItem() {
        return item;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JourneyProperty)) return false;
        JourneyProperty<?> that = (JourneyProperty<?>) o;
        // Generic types are erased, so properties with different type arguments are told apart
        // only by their items' equals.
        return fromIndex == that.fromIndex && toIndex == that.toIndex && item.equals(that.item);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, fromIndex, toIndex);
    }
}
