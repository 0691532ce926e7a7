package de.talnolor.app.logger;

import androidx.lifecycle.Observer;

import app.debuginfo.LogsAdapter;

/**
 * Hands the loaded log entry to the activity's view model.
 */
public final class LogEntryObserver implements Observer<LogsAdapter.LogEntry> {

    public final LogDetailsActivity activity;

    public LogEntryObserver(LogDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(LogsAdapter.LogEntry entry) {
        LogDetailsActivity.viewModelOf(activity).entry.setValue(entry);
    }
}
