package app.parcel;

import java.util.List;

/**
 * Takes a new list of items to show, e.g. after they were loaded in the background.
 */
public interface ParcelUtils {
    void update(List items);
}
