package de.rendavia.mticket;

import static de.rendavia.mticket.ShopTestSupport.texts;
import static de.rendavia.mticket.ShopTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ticketing.TicketEosConnector;
import de.tickeos.mobile.android.R;

import app.planner.actions.ConnectionRequestScreen;
import app.services.ServiceLocator;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The shop's host activity, opened the way the planner opens it, behind the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class TickeosActivityTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        // This runs after each test, even a failed one, so the backend, session and listeners of
        // this test cannot reach a test that expects no licensed backend.
        ShopTestSupport.clearShopState();
    }

    @Test
    public void withoutLicensedBackendTheShopRefusesToOpen() throws Exception {
        // The refusal only shows with an empty BackendRegistry, so the test clears the state
        // itself instead of relying on the cleanup of whatever test ran before.
        ShopTestSupport.clearShopState();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // With no backend registered, showDefaultRootScreen throws instead of starting the shop;
        // the next two lines check that nothing was started and that the registry is still empty.
        assertThrows(RuntimeException.class, () -> TickeosLibrary.showDefaultRootScreen(host));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(0, BackendRegistry.getBackendCount());
    }

    @Test
    public void dashboardShowsTicketsAndTopSellersOfTheBackend() throws Exception {
        // The backend must be registered before the library is asked to open, since opening
        // without one throws, as the previous test shows.
        ShopTestSupport.standBehindLicence();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent planner = new Intent("de.talnolor.OPEN_PLANNER");
        // The backend identifier "standin" given here comes back as the BACKEND extra when the
        // dashboard's journey planner row starts this intent.
        assertTrue(TickeosLibrary.setJourneyPlannerIntent(host, "standin", planner));

        // The shop's intent is not started under Robolectric; it is taken from the host's shadow
        // and built by openShop, which also waits for the rebuild after the session refresh of the
        // first start.
        assertEquals(TickeosLibrary.LIBRARY_REQUEST_CODE, TickeosLibrary.showDefaultRootScreen(host));
        ActivityController<TickeosActivity> controller = ShopTestSupport.openShop(shadowOf(host).getNextStartedActivity());
        // Logging in before the jobs run makes the manifest and ticket syncs fetch Anna's catalog
        // and tickets rather than anonymous content.
        ShopTestSupport.logIn(controller, "anna@example.org", "train-2024");
        TickeosActivity shop = controller.get();
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);
        ShopTestSupport.runEnqueuedJob(shop, TicketSyncService.class);

        // The dashboard is looked up by its tag in the current host, not kept from an earlier
        // step, because a session change may have rebuilt the host.
        DashboardFragment dashboard = (DashboardFragment) shop.getSupportFragmentManager().findFragmentByTag("DashboardFragment");
        // the recent tickets and the top sellers load apart: both name the single and the day ticket
        ShopTestSupport.waitFor("the synced tickets and top sellers", () -> java.util.Collections.frequency(dashboard.getRows(), "Monthly pass") == 2
                && java.util.Collections.frequency(dashboard.getRows(), "Day ticket") == 2);
        // Anna's three tickets, newest first; her top sellers, as far as their products are in her
        // catalog (with the monthly pass, which needs a login); the categories; the backend's entries.
        assertEquals(Arrays.asList("Monthly pass", "Single ticket", "Day ticket", "Monthly pass", "Single ticket", "Day ticket",
                "Single tickets", "Passes", "My favourites", "Redeem a voucher", "Journey planner"), dashboard.getRows());
        // texts() ends each text view with a line break, so the first split piece is the
        // dashboard's first text, its "Purchases" header.
        assertEquals("Purchases", texts(dashboard.getView()).split("\n")[0]);

        // Each kind of row opens its screen: ticket, top seller, category, favourites, voucher.
        assertOpens(shop, dashboard, 0, "TicketListPagerFragment");
        // The row numbers follow the list asserted above: 0 is the newest ticket, 3 the first top
        // seller, 6 the first category, 8 "My favourites" and 9 "Redeem a voucher". Changing the
        // rows means changing these numbers.
        assertOpens(shop, dashboard, 3, "ProductFragment");
        assertOpens(shop, dashboard, 6, "ProductListPagerFragment");
        assertOpens(shop, dashboard, 8, "FavoriteListFragment");
        assertOpens(shop, dashboard, 9, "ProductVoucherFragment");
        // The journey planner is the host's intent, started for the backend.
        dashboard.onRowClicked(10);
        // The planner intent is started by the shop activity itself, so it is read from the shop's
        // shadow, not from the host's.
        Intent started = shadowOf(shop).getNextStartedActivity();
        assertEquals("de.talnolor.OPEN_PLANNER", started.getAction());
        assertEquals("standin", started.getStringExtra("de.rendavia.mticket.TickeosLibrary.BACKEND"));
    }

    @Test
    public void customerLoggingInAfterTheAnonymousSyncGetsHerCatalog() throws Exception {
        // openDashboard opens the shop without a session, so this first manifest sync is the
        // anonymous one.
        ActivityController<TickeosActivity> controller = ShopTestSupport.openDashboard();
        ShopTestSupport.runEnqueuedJob(controller.get(), ManifestSyncService.class);
        ShopTestSupport.logIn(controller, "anna@example.org", "train-2024");
        // the login turns the customer's content on, which queues the sync of her catalog
        TickeosActivity shop = controller.get();
        // This is a second ManifestSyncService job, queued by the login; runEnqueuedJob fails with
        // an AssertionError if the login queued none.
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);

        DashboardFragment dashboard = (DashboardFragment) top(shop);
        // Categories load in the background; waitFor keeps running the main looper until "Passes"
        // is among the rows, for at most 10 s.
        ShopTestSupport.waitFor("the categories", () -> dashboard.getRows().contains("Passes"));
        dashboard.onRowClicked(dashboard.getRows().indexOf("Passes"));
        ProductListPagerFragment passes = (ProductListPagerFragment) top(shop);
        ShopTestSupport.waitFor("the monthly pass in Passes", () -> texts(passes.getView()).contains("Monthly pass"));
    }

    @Test
    public void journeyPlannerRowLeadsBackToThePlannersTripSearch() throws Exception {
        ShopTestSupport.standBehindLicence();
        ActivityController<TalnolorApp> app = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp planner = app.get();
        // The planner runs its "settings" navigation action before the shop opens, so the final
        // check sees the MAIN screen after the shop's intent is delivered.
        NavigationActionProvider.getAction("settings").execute(planner, planner.screenNavigation);
        // The connector from the ServiceLocator starts the shop from the planner; its intent is
        // taken from the planner's shadow.
        ServiceLocator.get(TicketEosConnector.class).showShop(planner);
        TickeosActivity shop = ShopTestSupport.openShop(shadowOf(planner).getNextStartedActivity()).get();

        DashboardFragment dashboard = (DashboardFragment) top(shop);
        dashboard.onRowClicked(dashboard.getRows().indexOf("Journey planner"));
        Intent back = shadowOf(shop).getNextStartedActivity();
        assertEquals(TalnolorApp.class.getName(), back.getComponent().getClassName());
        // The intent back is handed to the planner activity that already exists, and idling the
        // looper lets the planner handle it before its screen is checked.
        app.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(planner.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof ConnectionRequestScreen);
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        TickeosActivity shop = ShopTestSupport.openDashboard().get();

        // Each menu click replaces the top screen; topScreen compares class names so the test
        // needs no access to the fragment types. Here no customer is logged in and no sync has
        // run.
        assertTrue(shadowOf(shop).clickMenuItem(R.id.tickeos_main_menu_buy));
        assertEquals("BuyTicketFragmentLegacy", topScreen(shop));
        assertTrue(shadowOf(shop).clickMenuItem(R.id.tickeos_main_menu_info));
        assertEquals("InfoOptionFragment", topScreen(shop));
        assertTrue(shadowOf(shop).clickMenuItem(R.id.tickeos_main_menu_services));
        assertEquals("ServiceOptionFragment", topScreen(shop));
        assertTrue(shadowOf(shop).clickMenuItem(R.id.tickeos_main_menu_purchases));
        assertEquals("TicketListPagerFragment", topScreen(shop));
    }

    @Test
    public void buyListOfACustomerOpensTheTappedProduct() throws Exception {
        // Clara is logged in and her catalog is synced before the buy menu is opened.
        TickeosActivity shop = ShopTestSupport.openDashboardAs("clara@example.org", "tram-2024").get();
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);

        assertTrue(shadowOf(shop).clickMenuItem(R.id.tickeos_main_menu_buy));
        ListFragment buy = (ListFragment) top(shop);
        // With a logged-in customer and a synced catalog, the buy menu opens BuyTicketFragment,
        // whereas the menu test above, with no login and no sync, gets BuyTicketFragmentLegacy.
        assertEquals("BuyTicketFragment", buy.getClass().getSimpleName());
        buy.onRowClicked(buy.getRows().indexOf("Day ticket"));
        assertEquals("ProductFragment", topScreen(shop));
        // The product is passed as JSON text in the "product_identifier" argument; the tapped day
        // ticket carries the id 102 there.
        assertTrue(((ProductFragment) top(shop)).getArguments().getString("product_identifier").contains("\"id\":102"));
    }

    /**
     * After checking the screen, this pops back to the root and idles the looper, so the dashboard
     * is on top again when the next row is clicked.
     */
    private static void assertOpens(TickeosActivity shop, DashboardFragment dashboard, int row, String screen) {
        dashboard.onRowClicked(row);
        assertEquals(screen, topScreen(shop));
        shop.getEosFragmentManager().popToRoot();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String topScreen(TickeosActivity shop) {
        return top(shop).getClass().getSimpleName();
    }
}
