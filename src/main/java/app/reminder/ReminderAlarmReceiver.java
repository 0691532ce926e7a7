package app.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;

import de.talnolor.common.R;

/**
 * Shows the message of a reminder's alarm (set by ReminderStore): what to do, with the line, the
 * stop and the time there.
 */
public class ReminderAlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_KIND = "reminder.kind";
    public static final String EXTRA_STOP = "reminder.stop";
    public static final String EXTRA_LINE = "reminder.line";
    public static final String EXTRA_TIME = "reminder.time";
    private static final String CHANNEL_ID = "reminders";

    /**
     * Turns a reminder alarm intent into a notification. The kind extra picks the title, and the
     * line, stop and time extras form the text. The intent's data string is used as the
     * notification tag, so alarms with different data get separate notifications.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        // Any kind other than board, change or leave, including a missing extra, gets the
        // check-out title.
        int title = "board".equals(kind) ? R.string.haf_push_reminder_board : "change".equals(kind) ? R.string.haf_push_reminder_change
                : "leave".equals(kind) ? R.string.haf_push_reminder_leave : R.string.haf_push_reminder_check_out;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26). Creating the channel again
        // with the same id on each alarm does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.haf_header_reminder), NotificationManager.IMPORTANCE_HIGH));
        }
        // A missing line or stop extra shows as "null" through string concatenation. A missing
        // time defaults to 0, the epoch, and is formatted in the device's 12-hour or 24-hour
        // setting.
        String text = intent.getStringExtra(EXTRA_LINE) + ", " + intent.getStringExtra(EXTRA_STOP) + ", "
                + DateFormat.getTimeFormat(context).format(intent.getLongExtra(EXTRA_TIME, 0));
        // Tag plus id 0 identify the notification, so a later alarm with the same data string
        // replaces the earlier one. Auto cancel removes it when it is tapped.
        manager.notify(intent.getDataString(), 0, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getString(title))
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }
}
