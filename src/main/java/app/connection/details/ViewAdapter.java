/*
 * Base list adapter that requires subclasses to report whether they are selectable and to build
 * row views.
 */
package app.connection.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewAdapter extends BaseAdapter {
    public abstract boolean isSelectable();
    public abstract View createRowView(View view, ViewGroup viewGroup);
}
