package history;

import android.app.Dialog;

import androidx.annotation.Nullable;

/**
 * Keeps the loading dialog shown while the history is updated.
 */
public class HistoryDialogHolder {

    @Nullable
    public Dialog dialog;
}
