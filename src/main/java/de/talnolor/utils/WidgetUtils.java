package de.talnolor.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.talnolor.common.R;

/**
 * Helpers of the widget update service.
 */
public final class WidgetUtils {
    private static final String CHANNEL_ID = "widget_update";
    private static final int NOTIFICATION_ID = 2345;

    private WidgetUtils() {
    }

    /**
     * Whether the update must run as a foreground service: when asked for and the app is not
     * visible, on Android versions that limit work in the background.
     */
    public static boolean isForegroundServiceNecessary(Context context, boolean requested, boolean appVisible) {
        return requested && !appVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Shows the service as a foreground service with a notification.
     */
    public static void startForeground(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = service.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.haf_widget_update_channel), NotificationManager.IMPORTANCE_LOW));
        }
        service.startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(service.getString(R.string.haf_widget_update_channel))
                .build());
    }
}
