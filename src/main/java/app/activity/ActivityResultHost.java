/*
 * Contract for registering listeners for activity results and for starting an activity with a
 * request code.
 */
package app.activity;

import android.content.Intent;

public interface ActivityResultHost {

    void addOnActivityResultListener(CategoryKey resultListener);

    void removeOnActivityResultListener(CategoryKey resultListener);

    void startActivityForResult(Intent intent, int requestCode);
}
