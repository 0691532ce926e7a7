package category;

import androidx.annotation.NonNull;

/**
 * The heading of a group of settings entries: its key and its title.
 */
public class CategoryKey {

    @NonNull
    public final String key;
    @NonNull
    public final String title;

    public CategoryKey(@NonNull String key, @NonNull String title) {
        this.key = key;
        this.title = title;
    }

    @NonNull
    @Override
    public String toString() {
        return title;
    }
}
