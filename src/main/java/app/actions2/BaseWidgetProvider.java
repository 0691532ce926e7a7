package app.actions2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import widget.WidgetProviderA;
import widget.WidgetProviderB;
import widget.WidgetUpdateService;

/**
 * Base of the app's home screen widgets: an update of the widgets is handed to
 * {@link WidgetUpdateService}, which fills them in the background.
 */
public class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * The ids of every placed widget of the app's providers.
     */
    public static int[] getWidgetIds(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] idsA = manager.getAppWidgetIds(new ComponentName(context, WidgetProviderA.class));
        int[] idsB = manager.getAppWidgetIds(new ComponentName(context, WidgetProviderB.class));
        int[] ids = new int[idsA.length + idsB.length];
        System.arraycopy(idsA, 0, ids, 0, idsA.length);
        System.arraycopy(idsB, 0, ids, idsA.length, idsB.length);
        return ids;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdateService.SCHEDULER.enqueue(context, appWidgetIds, false);
    }
}
