/*
 * Exposes a WebViewActivity through ActivityResultHost. Adding and removing listeners edits the
 * activity's own activityResultListeners collection, and result requests are passed straight to
 * the activity's startActivityForResult, so results come back to that activity under the given
 * request code.
 */
package app.activity;

import android.content.Intent;

import de.talnolor.app.WebViewActivity;

public class ActivityResultAdapter implements ActivityResultHost {

    public final WebViewActivity activity;

    public ActivityResultAdapter(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addOnActivityResultListener(CategoryKey resultListener) {
        activity.activityResultListeners.add(resultListener);
    }

    @Override
    public void removeOnActivityResultListener(CategoryKey resultListener) {
        activity.activityResultListeners.remove(resultListener);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

}
