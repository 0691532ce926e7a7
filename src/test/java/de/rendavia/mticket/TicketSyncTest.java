/*
 * Drives the ticket sync end to end under Robolectric, running by hand each background job the
 * library enqueues: first the sync, then the template download, then the log upload.
 * RecordingListener writes each sync outcome into the shared results list as a string such as
 * "finished true" or "failed 403", and the tests poll that list with ShopTestSupport.waitFor. The
 * first test checks the stored metadata, then the downloaded template, then that the confirmation
 * rows are sent and cleared. The second makes the request signature wrong, then checks the failure
 * code, the error dialog and that no purchase ids were stored.
 */
package de.rendavia.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DatabaseUtils;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.log.LogService;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.storage.backendkey.TicketPeer;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ticket sync, the template download that a complete refresh starts, and the upload of the
 * download confirmations, through the library's sync API against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketSyncTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        // JUnit calls @After methods even after a test fails, so the cleanup also runs when an
        // assertion above breaks off.
        ShopTestSupport.clearShopState();
    }

    /**
     * JUnit builds a new instance of this class for each test method, so this list starts empty in
     * every test.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void syncStoresTheCustomersTicketsThenTheirTemplates() throws Exception {
        // The controller is kept so the jobs and database lookups below can use the live activity.
        ActivityController<TickeosActivity> shop = ShopTestSupport.openDashboardAs("anna@example.org", "train-2024");
        // Registered before the sync starts, so the finish callback cannot fire before anyone
        // records it.
        TickeosLibrary.addTicketSyncEventListener(new RecordingListener());

        // Only the request is made here; the work itself runs when the enqueued TicketSyncService
        // job is run on the next line.
        assertTrue(TickeosLibrary.syncTickets(shop.get(), false));
        ShopTestSupport.runEnqueuedJob(shop.get(), TicketSyncService.class);
        // Waits for the listener's string instead of assuming the callback is synchronous; true
        // means the sync reported new tickets.
        ShopTestSupport.waitFor("the finished sync", () -> results.contains("finished true"));

        TicketRepository metas = new TicketRepository(DatabaseProvider.getInstance(shop.get()));
        List<String> purchaseIds = metas.getPurchaseIds();
        // Sorted so only the set of three purchase ids is checked, not the order the repository
        // returns them in.
        Collections.sort(purchaseIds);
        assertEquals(Arrays.asList("P-1001", "P-1002", "P-1003"), purchaseIds);
        BaseTicketMeta pass = metas.getTicket("P-1003");
        assertEquals("Monthly pass", pass.getTitle());
        // Before the download job runs, the meta is stored without a template; the steps below
        // change exactly this.
        assertFalse(pass.hasTemplate());

        // The complete refresh downloads the templates once the metadata is in.
        ShopTestSupport.runEnqueuedJob(shop.get(), TicketDownloadService.class);
        // TicketPeer reads the stored template itself, while the repository's meta is then checked
        // to report hasTemplate as well.
        TicketPeer tickets = new TicketPeer(DatabaseProvider.getInstance(shop.get()));
        assertTrue(tickets.findByPurchaseId("P-1003").getTemplate().contains("P-1003-MONTH"));
        assertTrue(metas.getTicket("P-1003").hasTemplate());

        // Each stored template is confirmed to the backend by the log upload.
        ShopTestSupport.waitFor("the download confirmations", () -> logCount(shop.get()) > 0);
        ShopTestSupport.runEnqueuedJob(shop.get(), LogService.class);
        // Zero rows after the upload job means the confirmations were removed from the table once
        // sent.
        assertEquals(0, logCount(shop.get()));
    }

    @Test
    public void requestWithWrongSignatureIsRefusedAndTheShopShowsTheError() throws Exception {
        ActivityController<TickeosActivity> shop = ShopTestSupport.openDashboardAs("anna@example.org", "train-2024");
        TickeosLibrary.addTicketSyncEventListener(new RecordingListener());
        // A key other than the backend's makes every signature wrong.
        BackendRegistry.getActiveBackend().setApplicationKey("not-the-application-key");

        // The return value is not checked here; the outcome is read from the listener instead.
        TickeosLibrary.syncTickets(shop.get(), false);
        ShopTestSupport.runEnqueuedJob(shop.get(), TicketSyncService.class);
        // The listener formats the refusal as "failed " plus the HTTP status code, here 403.
        ShopTestSupport.waitFor("the failed sync", () -> results.contains("failed 403"));

        // Robolectric's ShadowAlertDialog keeps the AlertDialog shown last, which is the error the
        // shop displayed for the refused sync.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("The API signature of the request is invalid.", shadowOf(dialog).getMessage().toString());
        // The refused sync leaves the repository without any purchase ids.
        assertTrue(new TicketRepository(DatabaseProvider.getInstance(shop.get())).getPurchaseIds().isEmpty());
    }

    /**
     * Counts the rows of the log_messages table; used to see the download confirmations appear and
     * then be cleared by the upload.
     */
    private static long logCount(Activity activity) {
        return DatabaseUtils.queryNumEntries(DatabaseProvider.getInstance(activity).getReadableDatabase(), "log_messages");
    }

    /**
     * An inner class so it can append to the test's results list; only the two sync outcome
     * callbacks record anything, the meta download callbacks stay empty because no test asserts on
     * them.
     */
    private final class RecordingListener implements TickeosLibraryTicketSyncEventListener {
        @Override
        public void onTicketSyncFinished(boolean hasNewTickets) {
            results.add("finished " + hasNewTickets);
        }

        @Override
        public void onTicketSyncFailed(HttpResponseStatus status) {
            results.add("failed " + status.getStatusCode());
        }

        @Override
        public void onTicketMetaDownloadStarted(int ticketCount) {
        }

        @Override
        public void onTicketMetaDownloadFinished(List<String> purchaseIds) {
        }

        @Override
        public void onTicketMetaDownloadFailed(HttpResponseStatus status, List<String> purchaseIds) {
        }

        @Override
        public void onTicketMetaDownloadStopped() {
        }
    }
}
