package de.rendavia.mticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.message.FragmentStack;
import de.rendavia.mticket.persistence.general.ReminderRepository.ReminderColumn;
import de.rendavia.mticket.session.SessionInfo;
import de.tickeos.mobile.android.R;

/**
 * Shows a launch message as a dialog or inside the fullscreen layout and records in
 * message_history that it was shown in this session.
 */
public class LaunchDialogs {

    private LaunchMessageListener listener;

    public void attach(LaunchMessageListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, FragmentStack message) {
        markShown(activity, message);
        new AlertDialog.Builder(activity)
                .setTitle(message.getTitle())
                .setMessage(message.getContent() != null ? Html.fromHtml(message.getContent()) : null)
                .setPositiveButton(R.string.dialog_set, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDialogClosed();
                        }
                    }
                })
                .show();
    }

    public void showFullscreen(Activity activity, FragmentStack message, LinearLayout layout) {
        markShown(activity, message);
        ((TextView) layout.findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) layout.findViewById(R.id.content)).setText(message.getContent() != null ? Html.fromHtml(message.getContent()) : null);
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dismissFullscreenDialog();
                }
            }
        });
    }

    private static void markShown(Activity activity, FragmentStack message) {
        ContentValues values = new ContentValues();
        values.put(ReminderColumn.ID.columnName, message.getId());
        values.put(ReminderColumn.LAST_SHOWN_DATE.columnName, ServerClock.getServerMillis());
        values.put(ReminderColumn.LAST_SHOWN_SESSION_ID.columnName, SessionInfo.getInstance().getSessionId());
        DatabaseProvider.getInstance(activity).getWritableDatabase()
                .insertWithOnConflict("message_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
