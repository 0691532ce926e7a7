/*
 * Builds one RemoteViews from the widget layout and fills its rows with location names from
 * HistoryProvider, in list order. It shows an empty hint when there are none and opens the app on
 * tap. The same views are then pushed to every id in widgetIds.
 */
package app.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

import java.util.List;

/**
 * Fills the given widgets with the user's stations from the location history, favourites first;
 * a tap opens the app.
 */
public class WidgetUpdater implements Runnable {
    /**
     * The length of this array sets how many rows are filled. History entries beyond it are not
     * shown.
     */
    private static final int[] ROWS = {R.id.widget_item_1, R.id.widget_item_2, R.id.widget_item_3};

    public final Context context;
    public final int[] widgetIds;

    public WidgetUpdater(Context context, int[] widgetIds) {
        this.context = context;
        this.widgetIds = widgetIds;
    }

    @Override
    public void run() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.haf_widget);
        List<HistoryItem<Location>> items = HistoryProvider.getAllLocations().getItems();
        for (int i = 0; i < ROWS.length; i++) {
            // Rows past the end of the list get empty text and GONE. For example, with two items
            // the third row is hidden.
            views.setTextViewText(ROWS[i], i < items.size() ? items.get(i).getData().getName() : "");
            views.setViewVisibility(ROWS[i], i < items.size() ? View.VISIBLE : View.GONE);
        }
        // The hint is visible only when the history holds no items at all.
        views.setViewVisibility(R.id.widget_empty, items.isEmpty() ? View.VISIBLE : View.GONE);
        Intent intent = new Intent(context, TalnolorApp.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras. FLAG_IMMUTABLE keeps the receiver from changing the intent.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        AppWidgetManager.getInstance(context).updateAppWidget(widgetIds, views);
    }
}
