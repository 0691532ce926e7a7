/*
 * Wraps a private copy of the given collection as a list that can only be read, since
 * AbstractList's changing methods throw UnsupportedOperationException.
 */
package de.talnolor.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list that cannot be changed after it is made.
 */
public final class ReadOnlyList<T> extends AbstractList<T> {

    private final List<T> items;

    public ReadOnlyList(Collection<? extends T> items) {
        // Copying keeps later changes to the passed collection out of this list.
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
