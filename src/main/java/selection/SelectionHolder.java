package selection;

import androidx.annotation.Nullable;

/**
 * Holds what is currently selected on a screen (e.g. a location picked on the map); back clears
 * it first.
 */
public class SelectionHolder {
    @Nullable
    public Object selected;

    public void select(@Nullable Object item) {
        selected = item;
    }

    public void clearSelection() {
        selected = null;
    }
}
