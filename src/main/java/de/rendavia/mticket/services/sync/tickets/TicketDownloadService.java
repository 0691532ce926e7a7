/*
 * Downloads detailed ticket templates for stored ticket metadata in a queued background job.
 * handleIntent first deletes templates that report themselves expired, marks those metas as having
 * no template and, if the active backend asks for it, clears their aztec content. It then selects
 * identifiers: either the purchase ids passed to start, limited to this device and unexpired
 * templates, or every ticket for this device that has no template. downloadTicketTemplates runs
 * one TicketTemplateTask per identifier on a thread pool, waits on the latch in mLatch and then
 * sends RESULT_ALL_TICKETS_FINISHED, while each task reports its own start and outcome keyed by
 * TICKET_ID. On logout, queued tasks are dropped and the mobile tickets among them are submitted
 * in a new round.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.ticketlist.TicketDetailsRequest;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.DeviceUtil;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.MobileTicketIdentifier;
import de.rendavia.mticket.model.ticket.SignedTicket;
import de.rendavia.mticket.storage.backendkey.TicketPeer;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.ticket.TicketListRequest;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.log.LogService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketDownloadService extends BaseHttpService implements TickeosLibraryLoginEventListener {

    public static final String TAG = "TicketDownloadService";
    /**
     * This result is sent when all tickets are finished downloading.
     */
    public static final int RESULT_ALL_TICKETS_FINISHED = 2;
    /**
     * Key of the ticket id in the result bundle.
     */
    public static final String TICKET_ID = "ticket_id";
    private static final int JOB_ID = 1111;
    private static long sTimestampStart;
    private static Intent sIntent;
    private static final String TICKET_IDS_TO_DOWNLOAD = "ticket_ids_to_download";
    /**
     * Replaced on every downloadTicketTemplates call; each task copies the value present when it
     * is built, so a later round does not change which latch an earlier task counts down.
     */
    public CountDownLatch mLatch;
    /**
     * Created in onCreate, which the service lifecycle runs before handleIntent uses it.
     */
    public TicketRepository mMetaPeer;
    /**
     * Pool of the latest downloadTicketTemplates round, kept so onUserLoggedOut can shut it down.
     */
    private ExecutorService mExecutorService;
    /**
     * The intent being handled, kept so a round resubmitted by onUserLoggedOut reports with the
     * same intent.
     */
    private Intent mIntent;

    /**
     * @return the identifiers of the requested tickets for this device whose template has not expired
     */

    @NonNull
    private List<MobileTicketIdentifier> getTicketsToDownload(List<BaseTicketMeta> tickets, List<String> ticketsToDownload) {
        List<MobileTicketIdentifier> allTicketIds = new ArrayList<>();

        if (tickets != null) {
            for (BaseTicketMeta mobileTicket : tickets) {
                // Matches by purchase id, so an id passed to start selects every stored meta with
                // that purchase id that passes the other checks; ids with no stored meta are
                // ignored.
                if (mobileTicket.isTicketForThisDevice(this) &&
                        ticketsToDownload.contains(mobileTicket.getPurchaseId()) && !mobileTicket.isTemplateExpired()) {
                    allTicketIds.add(mobileTicket.getTicketIdentifier());
                }
            }
        }
        return allTicketIds;
    }

    public static boolean isRunning(@NonNull final Context context) {
        return BaseHttpService.isRunning(context, TAG);
    }

    public static boolean start(Context context, ResultReceiver receiver) {
        return start(context, receiver, null);
    }

    /**
     * Returns false without enqueuing when the context is null or a download job is already
     * running, so overlapping calls do not start a second pass.
     */
    public static boolean start(Context context, ResultReceiver receiver, List<String> ticketsToDownload) {
        if (context != null) {
            if (!isRunning(context)) {
                sTimestampStart = System.currentTimeMillis();

                sIntent = new Intent(context, TicketDownloadService.class);
                sIntent.putExtra("result_receiver", receiver);
                // A null or empty list stores no extra, which makes handleIntent fall back to
                // downloading every missing template instead of none.
                if (ticketsToDownload != null && !ticketsToDownload.isEmpty()) {
                    sIntent.putStringArrayListExtra(TICKET_IDS_TO_DOWNLOAD, new ArrayList<>(ticketsToDownload));
                }
                // All work goes to the fixed JOB_ID, and sIntent is kept so stop can address the
                // service later.
                JobIntentService.enqueueWork(context, TicketDownloadService.class, JOB_ID, sIntent);
                return true;
            }
        }
        return false;
    }

    public static void stop(Context context) {
        // Does nothing until start has stored an intent at least once.
        if (sIntent != null) {
            context.stopService(sIntent);
        }
    }

    public void deleteAztecContent(List<BaseTicketMeta> expiredTicketTemplates) {
        // A null list is a no-op; each meta is cleared by its purchase id.
        if (expiredTicketTemplates != null) {
            TicketPeer ticketPeer = new TicketPeer(mDatabaseProvider);
            for (BaseTicketMeta ticketMeta : expiredTicketTemplates) {
                ticketPeer.clearAztecContent(ticketMeta.getPurchaseId());
            }
        }
    }

    public void downloadTicketTemplates(List<MobileTicketIdentifier> ticketIdentifiers, Intent intent) {
        // Each task counts down the latch that mLatch held when the task was created. An empty
        // list gives a zero latch, so await returns at once and LogService is not started.
        mLatch = new CountDownLatch(ticketIdentifiers.size());
        // Pool size comes from DeviceUtil.getThreadCount, so up to that many templates download at
        // once; the pool is also kept in mExecutorService for onUserLoggedOut.
        ExecutorService executorService = Executors.newFixedThreadPool(DeviceUtil.getThreadCount(this));
        mExecutorService = executorService;
        for (MobileTicketIdentifier ticketIdentifier : ticketIdentifiers) {
            executorService.execute(new TicketTemplateTask(ticketIdentifier, intent));
        }

        try {
            // Blocks the job thread until every task of this round, whether run or cancelled on
            // logout, has counted down.
            this.mLatch.await();
            if (!ticketIdentifiers.isEmpty()) {
                LogService.start(getApplicationContext());
            }
        } catch (InterruptedException e) {
            //do nothing
        } finally {
            // Runs after an interrupt too, so RESULT_ALL_TICKETS_FINISHED is sent even when
            // waiting was cut short; shutdown still lets already queued tasks run.
            executorService.shutdown();
            sendResult(intent, RESULT_ALL_TICKETS_FINISHED, getServiceResultBundle());
        }
    }

    // collects the tickets that have a template which has expired
    public List<BaseTicketMeta> getExpiredTicketTemplates(List<BaseTicketMeta> allTickets) {
        List<BaseTicketMeta> expiredTicketTemplates = new ArrayList<>();

        if (allTickets != null) {
            for (BaseTicketMeta mobileTicketMeta : allTickets) {
                if (mobileTicketMeta.hasTemplate() && mobileTicketMeta.isTemplateExpired()) {
                    expiredTicketTemplates.add(mobileTicketMeta);
                }
            }
        }
        return expiredTicketTemplates;
    }

    @Override
    public void handleIntent(Intent intent) {
        mIntent = intent;

        ServerClock.loadServerTime(this);
        // The expiry cleanup and the selection below both work on this one list, so the metas
        // changed by setTemplate(false) are the same objects later checked when selecting
        // downloads.
        List<BaseTicketMeta> localTicketList = mMetaPeer.getAllTicketMetas();

        // delete all expired templates
        List<BaseTicketMeta> expiredTicketTemplates = getExpiredTicketTemplates(localTicketList);
        if (expiredTicketTemplates != null) {
            // Template rows are deleted first, then the flag is cleared on each meta and written
            // back with updateAll, so stored metas no longer claim a deleted template.
            new TicketPeer(DatabaseProvider.getInstance(this)).deleteTemplates(expiredTicketTemplates);
            for (BaseTicketMeta baseTicketMeta : expiredTicketTemplates) {

                LogCat.v("TicketStorageHelper", "Deleting TicketTemplate of TicketId " + baseTicketMeta.getPurchaseId());
                baseTicketMeta.setTemplate(false);
            }
            new TicketRepository(DatabaseProvider.getInstance(this)).updateAll(expiredTicketTemplates);
        }


        // remove the aztec content of the expired templates if the backend asks for it
        if (BackendRegistry.getActiveBackend().shouldDeleteAztecContent()) {
            // Receives the same list, so only tickets whose template just expired lose their aztec
            // content; an empty list does nothing.
            deleteAztecContent(expiredTicketTemplates);
        }

        List<MobileTicketIdentifier> allTicketIds;
        //are there concrete tickets to download?
        if (intent.hasExtra(TICKET_IDS_TO_DOWNLOAD)) {
            List<String> ticketsToDownload = intent.getStringArrayListExtra(TICKET_IDS_TO_DOWNLOAD);
            allTicketIds = getTicketsToDownload(localTicketList, ticketsToDownload);
        } else {
            allTicketIds = getTicketsToDownload(localTicketList);
        }
        downloadTicketTemplates(allTicketIds, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and removed in onDestroy, so logout events reach the service only while
        // it exists.
        TickeosLibrary.addLoginEventListener(this);
        mMetaPeer = new TicketRepository(mDatabaseProvider);
    }

    @Override
    public void onDestroy() {
        TickeosLibrary.removeLoginEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onUserLoggedIn() {

    }

    @Override
    public void onUserLoggedOut() {
        // Null when no round has started yet, in which case logout changes nothing.
        if (mExecutorService != null) {
            // shutdownNow interrupts running tasks and returns those never started. Those never
            // reach their finally block, so their latches are counted down here to release the
            // waiting downloadTicketTemplates call.
            List<Runnable> tasks = mExecutorService.shutdownNow();
            List<MobileTicketIdentifier> mobileTicketIdentifiers = new ArrayList<>();
            for (Runnable runnable : tasks) {
                if (runnable instanceof TicketTemplateTask) {
                    TicketTemplateTask templateTask = (TicketTemplateTask) runnable;
                    templateTask.mTaskLatch.countDown();
                    // Only mobile-ticket identifiers are resubmitted and other queued ones are
                    // dropped; queued tasks for mobile ticket M and non-mobile ticket P give a new
                    // round for M alone.
                    if (templateTask.getTicketIdentifier().isMobileTicket()) {
                        mobileTicketIdentifiers.add(templateTask.getTicketIdentifier());
                    }
                }
            }
            if (!mobileTicketIdentifiers.isEmpty()) {
                // Runs a full new round with its own latch and pool on the thread that delivered
                // the logout, blocking that thread until the round ends.
                downloadTicketTemplates(mobileTicketIdentifiers, mIntent);
            }
        }
    }

    @Override
    public String getServiceName() {
        return TAG;
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        // Success uses code 1, the same code a task sends when its ticket is found.
        sendResult(getReceiver(intent), 1, getServiceResultBundle());
    }

    /**
     * Selects tickets for this device that have no template yet and whose template is not expired;
     * a null list gives an empty result.
     */
    public List<MobileTicketIdentifier> getTicketsToDownload(List<BaseTicketMeta> allTickets) {
        List<MobileTicketIdentifier> ticketsToDownload = new ArrayList<>();

        if (allTickets != null) {
            for (BaseTicketMeta ticketMeta : allTickets) {
                if (ticketMeta.isTicketForThisDevice(this) &&
                        !ticketMeta.hasTemplate() && !ticketMeta.isTemplateExpired()) {
                    ticketsToDownload.add(ticketMeta.getTicketIdentifier());
                }
            }
        }

        return ticketsToDownload;
    }

    public class TicketTemplateTask implements Runnable {

        private MobileTicketIdentifier mTicketIdentifier;
        private Intent mIntent;
        /**
         * Initialised at construction from the service's current mLatch, so each task stays bound
         * to the round it was created for.
         */
        private final CountDownLatch mTaskLatch = mLatch;

        public TicketTemplateTask(MobileTicketIdentifier mobileTicketIdentifier, Intent intent) {
            Objects.requireNonNull(mobileTicketIdentifier, "ticketIdentifier == null");
            mTicketIdentifier = mobileTicketIdentifier;
            mIntent = intent;
        }

        public MobileTicketIdentifier getTicketIdentifier() {
            return mTicketIdentifier;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            TicketDetailsRequest syncTicketDetailsRequest;
            HttpRequest syncTicketRequest;
            List<SignedTicket> tickets;
            // Every message of this task carries the purchase id under TICKET_ID, so results can
            // be matched to tickets.
            Bundle bundle = getServiceResultBundle();
            bundle.putString(TICKET_ID, mTicketIdentifier.getPurchaseId());
            try {
                syncTicketDetailsRequest = new TicketDetailsRequest();
                // Mobile tickets are requested by their full identifier, others by purchase id
                // only.
                if (mTicketIdentifier.isMobileTicket()) {
                    syncTicketDetailsRequest.addTicket(mTicketIdentifier);
                } else {
                    syncTicketDetailsRequest.addTicket(mTicketIdentifier.getPurchaseId());
                }
                getApplicationContext();
                syncTicketDetailsRequest.setDetails(true);
                syncTicketRequest = TicketListRequest.create(getApplicationContext(), syncTicketDetailsRequest);
                // Code 0 is sent before the request runs, signalling that this ticket's download
                // has begun.
                sendResult(mIntent, 0, bundle);
                tickets = (List<SignedTicket>) syncTicketRequest.execute();

                boolean resultOk = false;
                // The download counts as successful only if the response contains a ticket with
                // the requested purchase id; a response without it, including an empty list, sends
                // -1.
                for (SignedTicket ticket : tickets) {
                    if (mTicketIdentifier.getPurchaseId().equals(ticket.getPurchaseId())) {
                        resultOk = true;
                        break;
                    }
                }

                if (!resultOk) {
                    sendResult(mIntent, -1, bundle);
                } else {
                    sendResult(mIntent, 1, bundle);
                }
            } catch (Exception e) {
                // Any exception, including one thrown while building the request, sends -1 with
                // the exception attached; the finally block still counts down.
                LogCat.e(TAG, "Downloading TicketTemplate FAILED for TicketIdentifier " + mTicketIdentifier + ". ExceptionMsg: " + e.getMessage());
                LogCat.stackTrace(TAG, "Exception in TicketTemplateTask.run()", e);
                bundle.putSerializable("exception", e);
                sendResult(mIntent, -1, bundle);
                return;
            } finally {
                // Runs on every path, including the early return, so the round's latch reaches
                // zero once all started tasks end.
                mTaskLatch.countDown();
            }
        }

        @Override
        public String toString() {
            return "TicketTemplateTask{" +
                    "mTicketIdentifier=" + mTicketIdentifier +
                    '}';
        }
    }
}
