/*
 * Runs one of two subscription tasks for a connection details screen, chosen by type. Type 0
 * checks whether the current connection is in either store and passes that answer to the UI
 * thread. Any other type binds the stored entry, if found, to the push helper and then refreshes
 * the screen.
 */
package app.planner.actions;

import app.details.SubscriptionStateRunnable;
import app.model.ConnectionEntry;
import settings.PushAboStore;
import app.storage.ConnectionStore;
import app.connection.details.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

public final class ConnectionDetailsRunnable implements Runnable {
    public final int type;
    public final ConnectionDetailsScreen screen;

    @Override
    public final void run() {
        switch (this.type) {
            case 0 -> {
                // both lookups run before the results are combined
                boolean inSettings = PushAboStore.getInstance().hasConnection(this.screen.currentConnection);
                boolean inStore = ConnectionStore.getInstance(this.screen.getContext()).contains(this.screen.currentConnection);
                // Only the combined boolean goes to the UI thread; the lookups themselves run on
                // whatever thread calls run.
                AppUtils.runOnUiThread(new SubscriptionStateRunnable(this.screen, inSettings || inStore));
            }
            default -> {
                ConnectionEntry connection = ConnectionStore.getInstance(this.screen.requireContext()).find(this.screen.currentConnection);
                if (connection != null)  {
                    this.screen.pushHelper.bind(connection, false);
                }
                // update and refreshViews run even when no stored entry was found, and the helper
                // is then left as it was.
                this.screen.pushHelper.update();
                this.screen.refreshViews();
            }
        }
    }

    public ConnectionDetailsRunnable(ConnectionDetailsScreen screen, int type) {
        this.type = type;
        this.screen = screen;
    }
}
