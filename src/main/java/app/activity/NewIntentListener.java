package app.activity;

import android.content.Intent;

/**
 * Told of an intent that reaches the running main activity (see AppContext#onNewIntent).
 */
public interface NewIntentListener {

    void onNewIntent(Intent intent);
}
