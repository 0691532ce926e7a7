package de.talnolor.app.logger;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.debuginfo.LogsAdapter;

/**
 * The log entry shown, and sharing it.
 */
public class LogDetailsViewModel extends ViewModel {

    public final MutableLiveData<LogsAdapter.LogEntry> entry = new MutableLiveData<>();

    /**
     * Shares the entry as text: request and response, or compact only the request's first line
     * and the response's first line. Returns whether there was an entry to share.
     */
    public boolean share(Context context, boolean compact) {
        LogsAdapter.LogEntry logEntry = entry.getValue();
        if (logEntry == null) {
            return false;
        }
        String text = compact ? firstLine(logEntry.request) + "\n" + firstLine(logEntry.response)
                : logEntry.request + "\n\n" + logEntry.response;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, logEntry.url));
        return true;
    }

    private static String firstLine(String text) {
        int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end);
    }
}
