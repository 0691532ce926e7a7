package app.ui;

import androidx.annotation.NonNull;

/**
 * An entry of a choice list: the text shown and the value it stands for.
 */
public class ListItem {

    @NonNull
    public final String text;
    public final Object value;

    public ListItem(@NonNull String text, Object value) {
        this.text = text;
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return text;
    }
}
