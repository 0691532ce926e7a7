/*
 * Base for list adapters that show a Connection inside a ComponentActivity: the activity is fixed
 * at construction, while the connection and selection listener stay public and replaceable.
 */
package app.connection.details;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import app.data.Connection;

public abstract class ActivityAdapter extends BaseListAdapter {
    public final ComponentActivity activity;
    public SelectionListener selectionListener;
    public Connection connection;

    public ActivityAdapter(@NonNull ComponentActivity activity, @NonNull Connection connection) {
        this.activity = activity;
        this.connection = connection;
    }

    public interface ItemListener {
    }

    public interface SelectionListener {
    }
}
