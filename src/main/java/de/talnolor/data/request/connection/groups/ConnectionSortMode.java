package de.talnolor.data.request.connection.groups;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A sort order offered for connection lists: the sort type and its label.
 */
public class ConnectionSortMode {

    @NonNull
    private final TalnolorDataTypes.ConnectionSortType type;
    @NonNull
    private final String label;

    public ConnectionSortMode(@NonNull TalnolorDataTypes.ConnectionSortType type, @NonNull String label) {
        this.type = type;
        this.label = label;
    }

    @NonNull
    public TalnolorDataTypes.ConnectionSortType getType() {
        return type;
    }

    @NonNull
    public String getLabel() {
        return label;
    }
}
