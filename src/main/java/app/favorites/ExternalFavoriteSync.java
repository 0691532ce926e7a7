/*
 * Connects optional external favorite synchronisation to the history layer and runs a sync behind
 * a progress dialog. The two factory methods read a class name from string resources. When an
 * external manager exists, they build that repository reflectively with one shared SyncCallback,
 * or return the current repository if it is already of that class. syncFavorites puts a fresh
 * ProgressTask on the callback and hands the callback to a refresher started on the UI thread.
 * When executed, the task runs its runnables and then waits until the callback has counted one
 * success or failure per runnable, broadcasting local intents that show and hide the progress
 * dialog.
 */
package app.favorites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.common.R;
import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteManager;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;
import de.talnolor.utils.AppUtils;

import refresh.FavoritesRefresher;
import runners.StartSyncRunnable;

import java.lang.reflect.Constructor;
import java.util.List;

public class ExternalFavoriteSync {

    /**
     * One callback is shared by every reflectively built repository and by syncFavorites. It is
     * created by whichever factory first needs it, so it keeps the context and manager of that
     * first call.
     */
    public static SyncCallback callback;

    public static LocationHistoryRepository createLocationRepository(@NonNull Context context, HAFExternalFavoriteManager hafExternalFavoriteManager) {
        String className = context.getResources().getString(R.string.haf_location_history_repository);
        LocationHistoryRepository historyRepository;
        // Without a manager or a configured class name, null is returned rather than a default
        // repository.
        if (hafExternalFavoriteManager != null && !TextUtils.isEmpty(className)) {
            LocationHistoryRepository repo = HistoryProvider.getLocationRepository();
            // HistoryProvider's getter creates its default repository on demand, so repo is
            // non-null here. If repo already is the configured class, it is reused instead of a
            // second instance being built.
            if (repo.getClass().getName().equals(className)) {
                return repo;
            }
            try {
                // The configured class must offer a public constructor taking Context,
                // HAFExternalFavoriteManager and SyncCallback in that order.
                Constructor<?> constructor = Class.forName(className).getConstructor(
                        new Class[]{Context.class, HAFExternalFavoriteManager.class, SyncCallback.class});
                if (callback == null) {
                    callback = new SyncCallback(context, hafExternalFavoriteManager);
                }
                historyRepository = (LocationHistoryRepository) constructor.newInstance(context, hafExternalFavoriteManager, callback);
            } catch (Exception e) {
                historyRepository = null;
            }
        } else {
            historyRepository = null;
        }
        return historyRepository;
    }

    /**
     * Same steps as createLocationRepository, but for the request parameter store and with its own
     * resource name.
     */
    public static HistoryRequestStore createRequestParamsRepository(@NonNull Context context, HAFExternalFavoriteManager hafExternalFavoriteManager) {
        String className = context.getResources().getString(R.string.haf_request_params_history_repository);
        HistoryRequestStore historyRepository;
        if (hafExternalFavoriteManager != null && !TextUtils.isEmpty(className)) {
            HistoryRequestStore repo = HistoryProvider.getRequestParamsRepository();
            if (repo.getClass().getName().equals(className)) {
                return repo;
            }
            try {
                Constructor<?> constructor = Class.forName(className).getConstructor(
                        new Class[]{Context.class, HAFExternalFavoriteManager.class, SyncCallback.class});
                if (callback == null) {
                    callback = new SyncCallback(context, hafExternalFavoriteManager);
                }
                historyRepository = (HistoryRequestStore) constructor.newInstance(context, hafExternalFavoriteManager, callback);
            } catch (Exception e) {
                historyRepository = null;
            }
        } else {
            historyRepository = null;
        }
        return historyRepository;
    }

    public static void syncFavorites() {
        // A sync starts only after a factory has created the callback, and only if the provider
        // needs no login or the user is logged in.
        if (callback != null && TalnolorApplication.getExternalFavoriteProvider() != null
                && (!TalnolorApplication.getExternalFavoriteProvider().requiresUserLogin()
                || TalnolorApplication.getExternalFavoriteProvider().isUserLoggedIn())) {
            FavoritesRefresher favoritesRefresher = new FavoritesRefresher(callback);
            // A new task replaces any earlier one on the callback, so callbacks from now on count
            // against this task.
            callback.task = new ProgressTask(callback.context);
            AppUtils.runOnUiThread(new StartSyncRunnable(callback, favoritesRefresher));
        }
    }


    public static class ProgressTask extends AsyncTask<Runnable, Void, Void> {
        /**
         * Shared with SyncCallback, which increments done under this monitor and notifies when
         * done reaches total.
         */
        public final Object lock = new Object();
        @SuppressLint("StaticFieldLeak")
        public Context context;
        public int done;
        public int total;

        public ProgressTask(@NonNull Context context) {
            // The application context is kept, so the task holds no reference to a shorter-lived
            // context.
            this.context = context.getApplicationContext();
        }

        @Override
        public Void doInBackground(Runnable... runnables) {
            if (runnables != null) {
                // Each runnable is expected to end in exactly one success or failure callback,
                // which is why total equals the runnable count.
                total = runnables.length;
                for (Runnable runnable : runnables) {
                    runnable.run();
                }
            }
            // Blocks the background thread until done reaches total. Example: with two runnables,
            // the second callback raises done to 2, equal to total, and notifies. With no
            // runnables, total is 0 and the wait is skipped. An interrupt ends the wait early.
            synchronized (lock) {
                while (done < total) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the dialog once the work is over and detaches the task from the shared
            // callback, so later callbacks count against no task.
            Intent intent = new Intent("de.talnolor.android.oeamtc.ACTION_PROGRESS_DIALOG");
            intent.putExtra("de.talnolor.android.oeamtc.EXTRA_PROGRESS_DIALOG_VISIBLE", false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            if (callback != null) {
                callback.task = null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs before the background work and shows the dialog.
            Intent intent = new Intent("de.talnolor.android.oeamtc.ACTION_PROGRESS_DIALOG");
            intent.putExtra("de.talnolor.android.oeamtc.EXTRA_PROGRESS_DIALOG_VISIBLE", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static class SyncCallback implements HAFExternalFavoriteCallback {
        public HAFExternalFavoriteManager manager;
        public Context context;
        public ProgressTask task;

        /**
         * Private, so only the factory methods in this class create it.
         */
        private SyncCallback(Context context, HAFExternalFavoriteManager manager) {
            this.manager = manager;
            this.context = context.getApplicationContext();
        }

        @Override
        public void failure(int code, String title, String message) {
            // The task is read into a local once, so a concurrent reset of the field to null
            // cannot intervene between the check and the use.
            ProgressTask t = task;
            if (t != null) {
                synchronized (t.lock) {
                    // Notification happens only when the count hits total exactly.
                    if (++t.done == t.total) {
                        t.lock.notify();
                    }
                }
            }

            // The title and message for a failure dialog are broadcast whether or not a task is
            // active.
            Intent intent = new Intent("de.talnolor.android.oeamtc.ACTION_FAILURE_DIALOG");
            intent.putExtra("de.talnolor.android.oeamtc.EXTRA_FAILURE_TITLE", title);
            intent.putExtra("de.talnolor.android.oeamtc.EXTRA_FAILURE_MESSAGE", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        @Override
        public void success(@Nullable List<HAFExternalFavoriteLocation> locations, @Nullable List<HAFExternalFavoriteTripSearch> trips) {
            // Success only advances the completion count; the returned lists are not used here.
            ProgressTask t = task;
            if (t != null) {
                synchronized (t.lock) {
                    if (++t.done == t.total) {
                        t.lock.notify();
                    }
                }
            }
        }

    }
}
