/*
 * Swaps the location adapter's whole list and tells it to redraw. Both steps are packaged as one
 * Runnable, so they happen together whenever it runs.
 */
package app.connection.details;

import java.util.List;

public class SetListRunnable implements Runnable {
    public final LocationAdapter adapter;
    public final List newList;

    public SetListRunnable(LocationAdapter adapter, List newList) {
        this.adapter = adapter;
        this.newList = newList;
    }

    @Override
    public void run() {
        adapter.locations = newList;

        adapter.notifyDataSetChanged();
    }
}
