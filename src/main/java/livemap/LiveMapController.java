package livemap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows the vehicles of the live map: converts the delivered positions and keeps the shown list.
 */
public class LiveMapController {
    public final List<Object> shown = new ArrayList<>();

    @NonNull
    public List<Object> convert(@Nullable Vector<?> data) {
        List<Object> items = new ArrayList<>();
        if (data != null) {
            for (Object item : data) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    public void display(@NonNull List<Object> items) {
        shown.clear();
        shown.addAll(items);
    }
}
