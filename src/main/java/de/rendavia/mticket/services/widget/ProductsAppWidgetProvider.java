/*
 * Draws the stored widget rows into every placed products widget and keeps them current. Each
 * system update and each alarm starts ProductsWidgetUpdateService, while refreshProductsList
 * repaints from the widget table. Every alarm uses the one PendingIntent from updateIntent, so
 * scheduling again replaces the pending alarm and removeUpdates cancels it.
 */
package de.rendavia.mticket.services.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import de.rendavia.mticket.p0.widget.ProductItem;
import de.tickeos.mobile.android.R;

import java.util.List;

/**
 * The products widget: the shop's favourites and products with their prices, as
 * AppWidgetUpdateService stores them. An update of the widget starts the service, which fills the
 * rows and schedules the next update.
 */
public class ProductsAppWidgetProvider extends BaseAppWidgetProvider {

    /** Type of the products widget for AppWidgetUpdateService. */
    public static final int WIDGET_TYPE_PRODUCTS = 2;
    /**
     * Prefixed with the class name, so it cannot clash with the platform's widget broadcasts.
     */
    private static final String ACTION_SCHEDULED_UPDATE = ProductsAppWidgetProvider.class.getName() + ".SCHEDULED_UPDATE";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, half an hour between updates.
     */
    private static final long UPDATE_INTERVAL_MS = 30 * 60 * 1000L;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Repaints the stored rows first, so the widget shows content at once, before the service
        // refreshes them.
        refreshProductsList(context);
        ProductsWidgetUpdateService.start(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm broadcast is not a widget update, so AppWidgetProvider would ignore it; every
        // other action goes through its usual dispatch to onUpdate, onDisabled and the rest.
        if (ACTION_SCHEDULED_UPDATE.equals(intent.getAction())) {
            ProductsWidgetUpdateService.start(context);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last products widget is removed: the pending alarm is cancelled and the
        // update service stopped, so nothing refreshes a widget that is gone.
        removeUpdates(context);
        AppWidgetUpdateService.stop(context);
    }

    /**
     * Draws the stored rows into every products widget: title, description and price of each.
     */
    public static void refreshProductsList(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, ProductsAppWidgetProvider.class));
        // With no widget placed there is nothing to draw, and the table is not read.
        if (widgetIds.length == 0) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tickeos_widget_products);
        // Old rows are cleared so that repeated refreshes do not stack rows.
        views.removeAllViews(R.id.tickeos_widget_items);
        List<ProductItem> items = (List<ProductItem>) new AppWidgetItemPeer(context).queryAll(null, false, "position");
        for (ProductItem item : items) {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.tickeos_widget_product_row);
            row.setTextViewText(R.id.tickeos_widget_product_title, item.getTitle());
            row.setTextViewText(R.id.tickeos_widget_product_subtitle, item.getSubtitle());
            row.setTextViewText(R.id.tickeos_widget_product_price, item.getPrice());
            views.addView(R.id.tickeos_widget_items, row);
        }
        views.setViewVisibility(R.id.tickeos_widget_empty, items.isEmpty() ? View.VISIBLE : View.GONE);
        manager.updateAppWidget(widgetIds, views);
    }

    /**
     * The widget is updated again after the update interval.
     */
    public static void scheduleUpdate(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time asleep but does not wake the device; an alarm that falls
        // due while asleep fires on the next wake-up.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + UPDATE_INTERVAL_MS, updateIntent(context));
    }

    public static void removeUpdates(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(updateIntent(context));
    }

    private static PendingIntent updateIntent(Context context) {
        Intent intent = new Intent(context, ProductsAppWidgetProvider.class).setAction(ACTION_SCHEDULED_UPDATE);
        // Request code 0 and the same action give the same PendingIntent each time, which both set
        // and cancel match. FLAG_IMMUTABLE is required for new PendingIntents on recent Android
        // releases.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
