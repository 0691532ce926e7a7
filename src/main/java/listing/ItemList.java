package listing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.favorites.TransformFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list, e.g. filter entries.
 */
public class ItemList {

    public final List<Object> items = new ArrayList<>();

    /**
     * Whether the given position is the last one of the list.
     */
    public LiveData<Boolean> isLast(LiveData<Integer> position) {
        return Transformations.map(position, new TransformFunction(this));
    }
}
