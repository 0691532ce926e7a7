package de.rendavia.mticket;

import android.content.Context;
import android.database.Cursor;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.message.FragmentStack;
import de.rendavia.mticket.persistence.general.MessageRepository.MessageColumn;
import de.rendavia.mticket.persistence.general.ReminderRepository.ReminderColumn;
import de.rendavia.mticket.session.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch messages stored in the message table. Messages already shown in the current session
 * (message_history) are left out.
 */
public final class LaunchMessages {

    private static Context appContext;
    private static final List<FragmentStack> messages = new ArrayList<>();

    private LaunchMessages() {
    }

    /**
     * Keeps the application context used by reload.
     */
    public static void bind(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Reads the messages again; does nothing before bind.
     */
    public static synchronized void reload() {
        if (appContext == null) {
            return;
        }
        messages.clear();
        String sessionId = SessionInfo.getInstance().getSessionId();
        String sql = "SELECT m." + MessageColumn.ID.columnName + ", m.\"" + MessageColumn.FROM.columnName + "\", m.\""
                + MessageColumn.TO.columnName + "\", m." + MessageColumn.TYPE.columnName + ", m." + MessageColumn.TITLE.columnName
                + ", m." + MessageColumn.CONTENT.columnName + " FROM message m LEFT JOIN message_history h ON h."
                + ReminderColumn.ID.columnName + " = m." + MessageColumn.ID.columnName
                + " WHERE (h." + ReminderColumn.NEVER_SHOW_AGAIN.columnName + " IS NULL OR h."
                + ReminderColumn.NEVER_SHOW_AGAIN.columnName + " = 0) AND (h." + ReminderColumn.LAST_SHOWN_SESSION_ID.columnName
                + " IS NULL OR h." + ReminderColumn.LAST_SHOWN_SESSION_ID.columnName + " != ?)";
        Cursor cursor = DatabaseProvider.getInstance(appContext).getReadableDatabase()
                .rawQuery(sql, new String[]{sessionId != null ? sessionId : ""});
        try {
            while (cursor.moveToNext()) {
                messages.add(new FragmentStack(cursor.getString(0), cursor.getLong(1), cursor.getLong(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The loaded messages of this type that are shown now.
     */
    public static synchronized List<FragmentStack> getMessages(Context context, String type) {
        long now = ServerClock.getServerMillis();
        List<FragmentStack> result = new ArrayList<>();
        for (FragmentStack message : messages) {
            if (type.equals(message.getType()) && message.isShownAt(now)) {
                result.add(message);
            }
        }
        return result;
    }
}
