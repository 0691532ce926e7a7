package app.list;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of list items shown under one heading.
 */
public class ListSection {

    /**
     * An entry of a section.
     */
    public interface Item {
    }

    @NonNull
    public final List<Item> items = new ArrayList<>();
}
