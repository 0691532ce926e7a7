/*
 * Tests the ticket list of a logged-in customer, reached the way a user reaches it, through the
 * dashboard. openTicketList logs Anna in and runs the manifest sync and the ticket sync. It then
 * waits for the template download that the ticket sync enqueues, runs it, and opens the list from
 * the dashboard's first row. The tests check the rows of the valid and expired tabs, the ticket
 * screen, and each entry of a ticket's long-press menu. The helpers read the rows of the pager's
 * current page and drive the AlertDialog menus through Robolectric's ShadowAlertDialog.
 */
package de.rendavia.mticket;

import static de.rendavia.mticket.ShopTestSupport.texts;
import static de.rendavia.mticket.ShopTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ticket list behind the licence: synced tickets in their tabs, a tapped ticket drawn with its
 * template and its signature checked, and the entries of a ticket's long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        // Clears the backend, session and listeners this test left behind, even after a failure.
        ShopTestSupport.clearShopState();
    }

    @Test
    public void ticketsShowInTheirTabsAndATappedTicketIsDrawnWithItsTemplate() throws Exception {
        TickeosActivity shop = openTicketList();
        TicketListPagerFragment list = (TicketListPagerFragment) shop.getEosFragmentManager().getTopFragment();
        ViewPager pager = list.getViewPager();

        // Page 0 is the valid tab and page 1 the expired tab; of Anna's three tickets, only the
        // monthly pass is valid.
        assertEquals("VALID", pager.getAdapter().getPageTitle(0));
        assertEquals("EXPIRED", pager.getAdapter().getPageTitle(1));
        ShopTestSupport.waitFor("the valid tickets", () -> rowTitles(pager).equals(Arrays.asList("Monthly pass")));
        pager.setCurrentItem(1);
        ShopTestSupport.waitFor("the expired tickets", () -> rowTitles(pager).equals(Arrays.asList("Single ticket", "Day ticket")));
        assertTrue(texts(currentRows(pager).getChildAt(0)).contains("Expired"));
        pager.setCurrentItem(0);
        // Rows load in the background after each change of tab, so the test waits again before
        // checking them.
        ShopTestSupport.waitFor("the valid tab again", () -> rowTitles(pager).equals(Arrays.asList("Monthly pass")));
        assertTrue(texts(currentRows(pager).getChildAt(0)).contains("Valid"));

        // A tap shows the ticket: the header of its template in the ticket's state, and the
        // warning of the failed signature check (the stand-in cannot sign under the pinned root).
        currentRows(pager).getChildAt(0).performClick();
        // A tap starts TickeosTicketActivity with the purchase id P-1003 as its "ticket" extra.
        // Robolectric does not start activities, so the test builds it from that intent.
        Intent shown = shadowOf(shop).getNextStartedActivity();
        assertEquals(TickeosTicketActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("P-1003", shown.getStringExtra("ticket"));
        TickeosTicketActivity ticket = Robolectric.buildActivity(TickeosTicketActivity.class, shown).setup().get();
        ViewGroup header = (ViewGroup) ((ViewGroup) ticket.findViewById(R.id.tickeos_ticket_header)).getChildAt(0);
        String headerTexts = texts(header);
        // Because texts() adds a line break after each view, "Monthly pass\n" at the start means
        // the ticket's name is the header's first text.
        assertTrue(headerTexts, headerTexts.startsWith("Monthly pass\n"));
        assertTrue(headerTexts, headerTexts.contains(" days left"));
        assertEquals(2, header.getChildCount());
        assertEquals("P-1003-MONTH", ((TextView) ticket.findViewById(R.id.tickeos_ticket_barcode)).getText().toString());
        // The ticket screen shows this dialog when the ticket's signature check fails.
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ticket.getString(R.string.tickeos_ticket_signature_failure), shadowOf(warning).getMessage().toString());
    }

    @Test
    public void longPressMenuRunsEachEntry() throws Exception {
        TickeosActivity shop = openTicketList();
        ViewPager pager = ((TicketListPagerFragment) shop.getEosFragmentManager().getTopFragment()).getViewPager();
        pager.setCurrentItem(1);
        ShopTestSupport.waitFor("the expired tickets", () -> rowTitles(pager).equals(Arrays.asList("Single ticket", "Day ticket")));

        // menuOf dismisses its dialog, so each chooseInMenu below sees a dialog of its own as the
        // latest one.
        assertEquals(Arrays.asList("Show ticket", "Show as notification", "Receipt", "Buy again", "Save as favourite"), menuOf(pager, 0));

        chooseInMenu(pager, 0, "Show ticket");
        // On the expired tab, row 0 is the single ticket, purchase P-1002.
        assertEquals("P-1002", shadowOf(shop).getNextStartedActivity().getStringExtra("ticket"));

        chooseInMenu(pager, 0, "Show as notification");
        NotificationManager notifications = (NotificationManager) shop.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Single ticket", notification.extras.getString(Notification.EXTRA_TITLE));

        chooseInMenu(pager, 0, "Receipt");
        ReceiptFragment receipt = (ReceiptFragment) top(shop);
        ShopTestSupport.waitFor("the receipt page", () -> shadowOf((android.webkit.WebView) receipt.getView()).getLastLoadedUrl() != null);
        assertTrue(shadowOf((android.webkit.WebView) receipt.getView()).getLastLoadedUrl().endsWith("/requestReceipt?purchase_id=P-1002"));
        // The list is opened again as a new fragment and its pager is read anew, since the old
        // pager belongs to the screen that was popped.
        shop.getEosFragmentManager().popToRoot();
        shop.getEosFragmentManager().showFragment(new TicketListPagerFragment(), null, true, "TicketListPagerFragment");
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager again = ((TicketListPagerFragment) shop.getEosFragmentManager().getTopFragment()).getViewPager();
        again.setCurrentItem(1);
        ShopTestSupport.waitFor("the expired tickets", () -> rowTitles(again).size() == 2);

        // Row 1 on the expired tab is the day ticket, so "Buy again" opens its ProductFragment.
        chooseInMenu(again, 1, "Buy again");
        ProductFragment rebuy = (ProductFragment) top(shop);
        ShopTestSupport.waitFor("the product to buy again", () -> texts(rebuy.getView()).contains("Day ticket\n"));
        // Popping the product screen brings back the list, so the next long press reaches its
        // rows.
        shop.getEosFragmentManager().popFragment();
        shadowOf(Looper.getMainLooper()).idle();

        chooseInMenu(again, 1, "Save as favourite");
        ProductFragment favourite = (ProductFragment) top(shop);
        ShopTestSupport.waitFor("the product to save", () -> texts(favourite.getView()).contains("Day ticket\n"));
    }

    private static TickeosActivity openTicketList() throws Exception {
        ActivityController<TickeosActivity> controller = ShopTestSupport.openDashboardAs("anna@example.org", "train-2024");
        TickeosActivity shop = controller.get();
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);
        // The sync the shop starts itself also downloads the templates that the tickets lack.
        ShopTestSupport.runEnqueuedJob(shop, TicketSyncService.class);
        // The ticket sync enqueues the template download only after its own work, so the test
        // waits until that job is pending; runEnqueuedJob would fail with an AssertionError if it
        // were not.
        JobScheduler scheduler = (JobScheduler) shop.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ShopTestSupport.waitFor("the template download", () -> scheduler.getAllPendingJobs().stream()
                .anyMatch(job -> job.getService().getClassName().equals(TicketDownloadService.class.getName())));
        ShopTestSupport.runEnqueuedJob(shop, TicketDownloadService.class);
        // The dashboard of the shop as it is now: a session change may have rebuilt the host.
        ShopTestSupport.waitFor("the synced tickets", () -> dashboard(controller) != null
                && dashboard(controller).getRows().contains("Monthly pass"));
        // The dashboard's ticket row opens the ticket list.
        dashboard(controller).onRowClicked(0);
        // top() idles the main looper first, so the list opened by the row click is already on
        // top.
        assertTrue(top(controller.get()) instanceof TicketListPagerFragment);
        return controller.get();
    }

    /**
     * The dashboard is fetched from controller.get() on every call, because a rebuilt host holds a
     * new fragment.
     */
    private static DashboardFragment dashboard(ActivityController<TickeosActivity> shop) {
        return (DashboardFragment) shop.get().getSupportFragmentManager().findFragmentByTag("DashboardFragment");
    }

    /**
     * Reads the menu entries from the dialog's ListView adapter and dismisses the dialog, so no
     * open menu is left for the next long press to stack on.
     */
    private static List<String> menuOf(ViewPager pager, int row) {
        assertTrue(currentRows(pager).getChildAt(row).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<String> entries = new ArrayList<>();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            entries.add(items.getAdapter().getItem(i).toString());
        }
        menu.dismiss();
        return entries;
    }

    /**
     * Unlike menuOf, this does not dismiss the dialog; it clicks the entry and idles the looper so
     * the entry's action has run before the caller checks its result.
     */
    private static void chooseInMenu(ViewPager pager, int row, String entry) {
        assertTrue(currentRows(pager).getChildAt(row).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog dialog = shadowOf(menu);
        // The entry's position is looked up by its text in the shadow's items, so a reordered menu
        // still picks the right entry.
        dialog.clickOnItem(menuOf(dialog).indexOf(entry));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> menuOf(ShadowAlertDialog dialog) {
        List<String> entries = new ArrayList<>();
        for (CharSequence item : dialog.getItems()) {
            entries.add(item.toString());
        }
        return entries;
    }

    /**
     * Idles the main looper first, so the page the pager shows now has been laid out before its
     * RecyclerView is taken.
     */
    private static RecyclerView currentRows(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((de.rendavia.mticket.fragment.ticketlist.TicketListPagerAdapter) pager.getAdapter()).getCurrentView();
        RecyclerView rows = page.findViewById(R.id.tickeos_ticketlist_recycler);
        return rows;
    }

    /**
     * Only the rows the RecyclerView has laid out as child views are read; the title is taken from
     * each row's tickeos_row_ticket_name view.
     */
    private static List<String> rowTitles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = currentRows(pager);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tickeos_row_ticket_name)).getText().toString());
        }
        return titles;
    }
}
