/*
 * Opens a private SharedPreferences file on an AsyncTask that the constructor starts; callers
 * block on prefsTask.get() to obtain it.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Loads a SharedPreferences file on a background task.
 */
public class PrefsLoader {

    public final Context context;

    public final AsyncTask<String, Void, SharedPreferences> prefsTask = new AsyncTask<String, Void, SharedPreferences>() {
        @Override
        protected SharedPreferences doInBackground(String... names) {
            return context.getSharedPreferences(names[0], Context.MODE_PRIVATE);
        }
    };

    public PrefsLoader(Context context, String fileName) {
        this.context = context;
        // The context is assigned first because doInBackground reads it, and the task can run only
        // once.
        prefsTask.execute(fileName);
    }
}
