/*
 * Checks the products home-screen widget. After the manifest sync has filled the shop, a widget is
 * placed through Robolectric's widget manager, the update-service intent started by
 * updateOverviewList is taken from the application's started services and run by hand, and the
 * widget's texts are polled until priced rows appear. The second test first saves a favorite whose
 * product identifier (id 999) is not offered by the shop, and checks that the priced products
 * still show. Started services are consumed in order, so each getNextStartedService call has to
 * match the intent it expects.
 */
package de.rendavia.mticket;

import static de.rendavia.mticket.ShopTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.FavoriteTable;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.widget.AppWidgetUpdateService;
import de.rendavia.mticket.services.widget.ProductsAppWidgetProvider;
import de.tickeos.mobile.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The products widget behind the licence: an update through the library fills the placed widget
 * with the shop's products, priced by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsWidgetTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        // @After runs even when an assertion has failed, so this cleanup happens whichever step
        // stops the test.
        ShopTestSupport.clearShopState();
    }

    @Test
    public void updateShowsTheShopsProductsWithTheirPrices() throws Exception {
        ShopTestSupport.standBehindLicence();
        Application application = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TickeosActivity shop = ShopTestSupport.openDashboard(host).get();
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        // createWidget returns the new widget's id, which getViewFor uses below to read its
        // rendered views.
        int widget = widgets.createWidget(ProductsAppWidgetProvider.class, R.layout.tickeos_widget_products);
        // Placing the widget asks for its update; the library's update does the same.
        assertEquals(AppWidgetUpdateService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        // The placement's intent has already been consumed, so the next started service is the one
        // this call starts.
        TickeosLibrary.updateOverviewList(host);
        Intent update = shadowOf(application).getNextStartedService();
        // The widget type extra must be 2; the default of -1 makes a missing extra fail the check.
        assertEquals(2, update.getIntExtra(AppWidgetUpdateService.EXTRA_WIDGET_TYPE, -1));

        // Robolectric does not run started services by itself, so the service is built with the
        // intent, created, and given startCommand with flags 0 and startId 1.
        Robolectric.buildService(AppWidgetUpdateService.class, update).create().startCommand(0, 1);
        // Prices arrive asynchronously, so the test waits for one full row: name, description and
        // price as texts() renders them, with a decimal comma.
        ShopTestSupport.waitFor("the priced products", () -> texts(widgets.getViewFor(widget)).contains("Short trip\nUp to three stops\n1,80"));
        String shown = texts(widgets.getViewFor(widget));
        assertTrue(shown, shown.contains("Single ticket\nOne trip in the city zone\n2,90"));
        assertTrue(shown, shown.contains("Day ticket\nAny number of trips until the end of the day\n7,50"));
        // With products shown, the widget's empty-state view must be GONE.
        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.tickeos_widget_empty).getVisibility());
    }

    @Test
    public void aFavoriteWhoseProductIsNoLongerOfferedLeavesTheProductsShown() throws Exception {
        ShopTestSupport.standBehindLicence();
        Application application = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TickeosActivity shop = ShopTestSupport.openDashboard(host).get();
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);
        BaseFavorite favorite = new BaseFavorite();
        // The favorite gets the active backend's id, so it belongs to the shop under test.
        favorite.setBackendKey(BackendRegistry.getActiveBackend().getId());
        favorite.setFavoriteName("Withdrawn ticket");
        // The identifier is parsed from JSON with the app's Gson, the same way stored identifiers
        // are read.
        favorite.setProductIdentifier(GsonProvider.getGson().fromJson("{\"type\": \"TICKeos\", \"id\": 999}", ProductIdentifier.class));
        new FavoriteTable(DatabaseProvider.getInstance(application)).save(favorite);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        int widget = widgets.createWidget(ProductsAppWidgetProvider.class, R.layout.tickeos_widget_products);
        // Discards the intent started by placing the widget, so the next call returns the
        // library's update intent.
        shadowOf(application).getNextStartedService();
        TickeosLibrary.updateOverviewList(host);
        Robolectric.buildService(AppWidgetUpdateService.class, shadowOf(application).getNextStartedService()).create().startCommand(0, 1);
        // Passing means the unknown product did not stop the other products from being priced and
        // shown.
        ShopTestSupport.waitFor("the priced products", () -> texts(widgets.getViewFor(widget)).contains("Single ticket\nOne trip in the city zone\n2,90"));
    }
}
