package de.rendavia.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;

import java.util.Arrays;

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

    @Test
    public void withoutLicensedBackendTheShopRefusesToOpen() throws Exception {
        ShopTestSupport.clearShopState();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertThrows(RuntimeException.class, () -> TickeosLibrary.showDefaultRootScreen(host));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(0, BackendRegistry.getBackendCount());
    }

    @Test
    public void dashboardShowsTicketsAndTopSellersOfTheBackend() throws Exception {
        ShopTestSupport.standBehindLicence();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(TickeosLibrary.LIBRARY_REQUEST_CODE, TickeosLibrary.showDefaultRootScreen(host));
        ActivityController<TickeosActivity> controller = ShopTestSupport.openShop(shadowOf(host).getNextStartedActivity());
        ShopTestSupport.logIn(controller, "anna@example.org", "train-2024");
        TickeosActivity shop = controller.get();
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);
        ShopTestSupport.runEnqueuedJob(shop, TicketSyncService.class);

        DashboardFragment dashboard = (DashboardFragment) shop.getSupportFragmentManager().findFragmentByTag("DashboardFragment");
        ShopTestSupport.waitFor("the synced tickets", () -> dashboard.getRows().contains("Monthly pass"));
        // Anna's three tickets, newest first; her top sellers, as far as their products are in the
        // public catalog (the monthly pass needs a login); the categories; the backend's entries.
        assertEquals(Arrays.asList("Monthly pass", "Single ticket", "Day ticket", "Single ticket", "Day ticket", "Single tickets",
                "Passes", "My favourites", "Redeem a voucher", "Buy in the web shop"), dashboard.getRows());
        assertEquals("Purchases", texts(dashboard.getView()).split("\n")[0]);
    }

    private static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
