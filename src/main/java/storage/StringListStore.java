package storage;

import androidx.annotation.NonNull;

/**
 * An entry store whose keys form a list in the order the entries were added.
 */
public class StringListStore extends EntryStore {

    public StringListStore(@NonNull String name) {
        super(name);
    }
}
