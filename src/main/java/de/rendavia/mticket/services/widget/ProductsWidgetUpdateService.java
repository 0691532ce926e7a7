package de.rendavia.mticket.services.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the app's widget providers to redraw their widgets (e.g. after the products changed).
 */
public final class ProductsWidgetUpdateService {

    private ProductsWidgetUpdateService() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
