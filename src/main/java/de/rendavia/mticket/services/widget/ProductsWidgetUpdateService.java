package de.rendavia.mticket.services.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Updates the products widgets, if any are placed: AppWidgetUpdateService fills their rows with
 * the shop's favourites and products and prices them anew.
 */
public final class ProductsWidgetUpdateService {

    private ProductsWidgetUpdateService() {
    }

    public static void start(Context context) {
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ProductsAppWidgetProvider.class)).length > 0) {
            Intent intent = new Intent(context, AppWidgetUpdateService.class);
            intent.putExtra(AppWidgetUpdateService.EXTRA_WIDGET_TYPE, ProductsAppWidgetProvider.WIDGET_TYPE_PRODUCTS);
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
