package de.talnolor.utils.logging;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import app.debuginfo.LogsAdapter;

/**
 * The requests the app sent and the responses it got, kept while the app runs and recorded only
 * while logging is on (preference "logging_enabled", the switch of the logs tab).
 */
public final class LogRepository {

    public static final class Companion {
        private static final LogRepository INSTANCE = new LogRepository();

        public LogRepository getInstance() {
            return INSTANCE;
        }
    }

    public static final Companion Companion = new Companion();

    public final MutableLiveData<List<LogsAdapter.LogEntry>> entries = new MutableLiveData<>(new ArrayList<>());
    /** Every recorded entry: a copy is posted, so entries added before a post is delivered stay. */
    private final List<LogsAdapter.LogEntry> recorded = new ArrayList<>();

    public static boolean isLoggingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("logging_enabled", false);
    }

    /**
     * Records the entry if logging is on.
     */
    public synchronized void add(Context context, LogsAdapter.LogEntry entry) {
        if (!isLoggingEnabled(context)) {
            return;
        }
        recorded.add(entry);
        entries.postValue(new ArrayList<>(recorded));
    }

    public LiveData<List<LogsAdapter.LogEntry>> getLogEntries(Context context) {
        return entries;
    }

    /**
     * The entry recorded at this time (as its decimal string), or null.
     */
    public LiveData<LogsAdapter.LogEntry> getLogEntry(Context context, String timestamp) {
        return Transformations.map(entries, list -> {
            for (LogsAdapter.LogEntry entry : list) {
                if (String.valueOf(entry.timestamp).equals(timestamp)) {
                    return entry;
                }
            }
            return null;
        });
    }
}
