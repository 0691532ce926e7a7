/*
 * Delivers a stored permission result to the app's permission listeners when run, passing the same
 * request code, permissions and grant results to each.
 */
package app.activity;

import de.talnolor.app.AppContext;

public final class PermissionResultRunnable implements Runnable {

    public final AppContext app;
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultRunnable(AppContext app, int requestCode, String[] permissions, int[] grantResults) {
        this.app = app;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void run() {
        // Listeners are called in list order and null entries are skipped; size() is read again on
        // each pass.
        for (int i = 0; i < app.permissionListeners.size(); i++) {
            if (app.permissionListeners.get(i) != null) {
                app.permissionListeners.get(i).onPermissionCheckResult(requestCode, permissions, grantResults);
            }
        }
    }
}
