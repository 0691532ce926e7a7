package mapevents;

import androidx.annotation.Nullable;

/**
 * The result of a map action: whether it succeeded and what it produced.
 */
public class MapResult {
    public final boolean success;
    @Nullable
    public final Object value;

    public MapResult(boolean success, @Nullable Object value) {
        this.success = success;
        this.value = value;
    }
}
