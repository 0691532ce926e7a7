/*
 * Refreshes app widgets as queued background work. Scheduler.enqueue packs the widget ids and a
 * foreground flag into an intent under the keys that onHandleWork reads back. onHandleWork then
 * resolves the ids, optionally enters the foreground, and runs a WidgetUpdater over them.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import app.actions2.BaseWidgetProvider;
import app.widgets.WidgetUpdater;
import de.talnolor.utils.WidgetUtils;

/**
 * A service that starts a reload of widgets when enqueued.
 */
public final class WidgetUpdateService extends JobIntentService {

    /**
     * Scheduler for new work for the service.
     */
    public static final Scheduler SCHEDULER = new Scheduler();

    /**
     * Runs the update for the requested widgets, or for all widgets if none are given.
     */
    @Override
    public void onHandleWork(Intent intent) {
        int[] ids = intent.getIntArrayExtra("appWidgetId");
        // No ids extra, including null ids passed to enqueue, means every widget is updated.
        if (ids == null) {
            ids = BaseWidgetProvider.getWidgetIds(this);
        }
        boolean showForeground =
                WidgetUtils.isForegroundServiceNecessary(
                        this,
                        intent.getBooleanExtra("widget.foreground", false),
                        false
                );
        if (showForeground) {
            WidgetUtils.startForeground(this);
        }
        try {
            new WidgetUpdater(this, ids).run();
        } finally {
            // Runs in finally so the foreground state ends even when the update throws.
            if (showForeground) {
                stopForeground(true);
            }
        }
    }

    public final static class Scheduler {
        public final void enqueue(Context context, int[] ids, boolean fromJob) {
            try {
                Intent intent = new Intent(context, WidgetUpdateService.class);
                intent.putExtra("appWidgetId", ids);
                intent.putExtra("widget.foreground", fromJob);

                // Every enqueue uses the same job id for this service class.
                JobIntentService.enqueueWork(context, WidgetUpdateService.class, 2345, intent);
            } catch (Exception e) {
                Log.i("Widget Scheduler", "widget service not found");
            }
        }
    }
}
