/*
 * Runnable whose kind picks the action. Kind 0 shows an InfoDialog for the target. Any other kind
 * finishes the target as an Activity, first reporting the close to AppCallbacks unless the app
 * runs as a library.
 */
package app.activity;

import android.app.Activity;

import de.talnolor.app.AppContext;
import de.talnolor.utils.AppUtils;

import app.dialogs.InfoDialog;
import app.lifecycle.AppCallbacks;

public final class DeferredAction implements Runnable {
    public final AppContext target;
    public final int kind;

    public DeferredAction(AppContext target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                new InfoDialog(this.target).show();
                return;
            default:
                // Every non-zero kind needs the target to be an Activity, or this cast throws
                // ClassCastException.
                Activity activity = (Activity) this.target;
                if (!AppUtils.isLibrary()) {
                    AppCallbacks.instance.onAppClosed(activity);
                }
                activity.finish();
                return;
        }
    }
}
