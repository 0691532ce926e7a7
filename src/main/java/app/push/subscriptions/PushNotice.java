package app.push.subscriptions;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short notices about push subscriptions at the bottom of the screen.
 */
public final class PushNotice {

    private PushNotice() {
    }

    public static void show(View view, CharSequence text) {
        if (view != null && text != null && text.length() > 0) {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
        }
    }
}
