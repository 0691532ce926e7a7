/*
 * Posts one notification per ticket that opens the ticket screen for its purchase id, and
 * remembers which purchase ids got one so that a later download renews exactly those. A single
 * instance bound to the application context holds that set in memory only, so after the process
 * restarts it is empty and onTicketDownloaded renews nothing until showNotification runs again.
 */
package de.rendavia.mticket.ticket;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.tickeos.mobile.android.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps tickets at hand in the notification area: a ticket's notification shows its title and
 * validity and opens the ticket. A notification shown before is renewed when its ticket is
 * downloaded again.
 */
public final class TicketManager {

    private static final String CHANNEL_ID = "tickeos_tickets";

    private static TicketManager instance;

    private final Context context;
    private final Set<String> shownPurchaseIds = new HashSet<>();

    private TicketManager(Context context) {
        this.context = context;
    }

    public static synchronized TicketManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the long-lived instance does not hold on to
            // the calling activity.
            instance = new TicketManager(context.getApplicationContext());
        }
        return instance;
    }

    public void showNotification(BaseTicketMeta ticketMeta) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from Android O on, and creating one whose id already exists does not
            // add a second, so this runs on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.tickeos_btn_show_notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, TickeosTicketActivity.class);
        intent.putExtra(TickeosTicketActivity.EXTRA_TICKET, ticketMeta.getPurchaseId());
        // The purchase id's hash is the request code, so each ticket gets its own pending intent,
        // and FLAG_UPDATE_CURRENT puts the latest extra into it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ticketMeta.getPurchaseId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String validity = TickeosTicketActivity.validityText(context, ticketMeta);
        // The purchase id is the tag and 206 is the id for every ticket, so a repeated call for
        // the same ticket replaces its notification instead of adding another.
        NotificationManagerCompat.from(context).notify(ticketMeta.getPurchaseId(), 206,
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(ticketMeta.getTitle())
                        .setContentText(validity)
                        .setContentIntent(pendingIntent)
                        .build());
        shownPurchaseIds.add(ticketMeta.getPurchaseId());
    }

    public void onTicketDownloaded(BaseTicketMeta ticketMeta) {
        if (shownPurchaseIds.contains(ticketMeta.getPurchaseId())) {
            showNotification(ticketMeta);
        }
    }
}
