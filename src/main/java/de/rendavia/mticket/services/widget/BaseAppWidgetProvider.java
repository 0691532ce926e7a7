package de.rendavia.mticket.services.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;

/**
 * Base of the shop's home screen widgets.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    /**
     * Called when the library starts: rows an interrupted update left are repaired, and widgets
     * placed before are brought up to date, if the active backend licenses them.
     */
    public static void init(Context context) {
        AppWidgetUpdateService.init(context);
        if (BackendRegistry.getActiveBackend().hasProductsAppWidget() || BackendRegistry.getActiveBackend().hasTicketsAppWidget()) {
            ProductsWidgetUpdateService.start(context);
        }
    }
}
