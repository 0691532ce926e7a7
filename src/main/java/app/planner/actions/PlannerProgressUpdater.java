/*
 * Shows the global progress indicator only while the screen asks for it, a request is pending and
 * the config flag allows it, which it does by default. Without a container it only marks the
 * layout as pending.
 */
package app.planner.actions;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import de.talnolor.utils.ViewUtils;
import app.activity.AppFeatures;

public class PlannerProgressUpdater implements Runnable {

    public final ConnectionScreenHelper screen;

    public PlannerProgressUpdater(ConnectionScreenHelper screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.container == null) {
            screen.layoutPending = true;
            return;
        }

        boolean enableProgress = screen.showGlobalProgress && screen.pendingRequest != null &&
                AppFeatures.config.getBoolean("CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS", true);

        ViewUtils.setVisible(screen.globalProgress, enableProgress);
    }
}
