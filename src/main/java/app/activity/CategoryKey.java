package app.activity;

import android.content.Intent;

/**
 * Receives the results of activities started for a result.
 */
public interface CategoryKey {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
