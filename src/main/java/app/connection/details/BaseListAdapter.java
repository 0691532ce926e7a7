package app.connection.details;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import de.talnolor.ui.view.CustomListView;

/**
 * Minimal adapter contract used by CustomListView.
 */
public abstract class BaseListAdapter {
    /*
     * Listener if the view component should be informed about changes in the data.
     */
    public CustomListView.DataChangedListener listener;

    /*
     * Return the number of this adapter's items.
     */
    public abstract int getCount();

    /*
     * The same as getCount().
     */
    public final int getItemCount() {
        return getCount();
    }

    /*
     * Return the view that holds the information about the item at index.
     * container is the view that requested for the content (if available)
     */
    public abstract View getView(int index, ViewGroup container);

    /*
     * Return the view to show when there are no items.
     * Return null if no view is needed.
     */
    @Nullable
    public abstract View getEmptyView(ViewGroup container);

    /*
     * Call this if the data has changed, the listener will be informed.
     */
    public final void onItemsChanged() {
        // Does nothing while no listener is set.
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}
