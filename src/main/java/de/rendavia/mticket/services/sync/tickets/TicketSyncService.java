/*
 * Synchronises stored tickets and credits with the backend in a queued background job. start
 * decides whether a sync is due from the last sync time and a 15-minute cache, and stop marks the
 * running job's result as ignored. handleIntent sends the tickets from getTicketsForSync in one
 * action request. It then replaces the credits, deletes tickets the backend no longer lists,
 * checks the template colour file against the resource in the response and fetches metadata for
 * new tickets in batches through MetaDownloadRunnable. Whether anything changed is kept in
 * mChanged and sent with the success result under CHANGED.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.resource.Resource;
import de.rendavia.mticket.ticketlist.AnonymousTicketHolder;
import de.rendavia.mticket.ticketlist.TicketPayload;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.text.ResourceHelper;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.persistence.credit.CreditPeer;
import de.rendavia.mticket.storage.backendkey.TicketPeer;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.rendavia.mticket.storage.backendkey.TopSellerUpdater;
import de.rendavia.mticket.request.misc.FileDownloadRequest;
import de.rendavia.mticket.request.ticket.TicketActionRequest;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.resources.FileUtils;
import de.rendavia.mticket.services.sync.SyncService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketSyncService extends SyncService<TicketActionRequest> {

    public static final String TAG = "TicketSyncService";
    /**
     * This result is sent if metadata download was started.
     */
    public static final int RESULT_META_STARTED = 2;
    /**
     * This result is sent if metadata download has finished.
     */
    public static final int RESULT_META_DOWNLOAD_FINISHED = 3;
    /**
     * This result is sent if metadata download failed.
     */
    public static final int RESULT_META_DOWNLOAD_FAILED = 4;
    /**
     * This result is sent if metadata download was stopped.
     */
    public static final int RESULT_META_STOPPED = 5;
    /**
     * key for the integer value of tickets list size. to download
     */
    public static final String KEY_META_COUNT = TAG + "meta_count";
    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900,000.
     */
    public static final long CACHE_TIME_MS = 1000 * 60 * 15;
    /**
     * key for the string tickets array list. to download
     */
    public static final String KEY_META_TICKET_LIST = TAG + "meta_ticket_list";
    public static final String CHANGED = "changed";
    private static final int JOB_ID = 4444;
    private static final String COLOR_FILE_NAME = "ticket_template_colors";
    private static final int RETRY_COUNT = 3;
    /**
     * Number of ids per metadata request; each batch becomes one MetaDownloadRunnable.
     */
    private static final int TICKETS_PER_REQUEST = 10;
    /**
     * A single thread, so metadata batches are requested one after another.
     */
    private static final int NUMBER_OF_THREADS = 1;
    private static Intent sIntent;
    /**
     * Static and volatile because stop writes it on the caller's thread while handleIntent reads
     * it on the job thread; start clears it, and handleIntent clears it after honouring it.
     */
    private static volatile boolean mIgnoreResult;
    /**
     * Reset at the start of each handleIntent and read by sendSuccessResult.
     */
    private boolean mChanged;

    public TicketSyncService() {
        super(MobileShopPrefKey.LAST_TICKET_SYNC);
    }

    // Gibt Anzahl gelöschter Tickets zurück
    private int deleteTickets(List<String> backendTickets, List<String> dbTickets) {

        int deleteCount = 0;

        // Works on a copy so dbTickets stays intact for downloadMetadata; stored [A, B, C] and
        // backend [B, C, D] leave [A] to delete.
        ArrayList<String> dbTicketList = new ArrayList<>(dbTickets);
        dbTicketList.removeAll(backendTickets);

        // tickets stored locally that the backend no longer lists
        if (!dbTicketList.isEmpty()) {
            TicketPeer metaPeer = new TicketPeer(DatabaseProvider.getInstance(getApplicationContext()));
            // The count comes from deleteByPurchaseIds; nothing is deleted when every stored id is
            // still listed.
            deleteCount = metaPeer.deleteByPurchaseIds(dbTicketList);
        }
        return deleteCount;
    }

    private boolean downloadFile(Resource resource, File file, int retries) throws ApiException, HttpResponseException, MessageException, IOException {

        // Makes at most retries attempts, and zero or a negative value makes none and returns
        // false; with RETRY_COUNT of 3 a file is fetched up to three times.
        int j = retries;
        while (j > 0) {
            j--;
            FileDownloadRequest request = new FileDownloadRequest(this, new URL(resource.getUrl()), file);
            request.execute();
            // On a match the file is kept and true returned; otherwise the file is deleted before
            // the next attempt, so a run without a match leaves no file. An exception from the
            // request ends the loop at once and propagates.
            if (resource.getHash().equalsIgnoreCase(request.getDownloadedPath())) {
                return true;
            }
            file.delete();
        }
        return false;
    }

    private int downloadMetadata(ResultReceiver receiver, List<String> backendTickets, List<String> dbTickets) {

        // The copy minus the stored ids gives the new tickets; with backend [B, C, D] and stored
        // [A, B, C] only D is fetched.
        List<String> backendTicketList = new ArrayList<>(backendTickets);
        backendTicketList.removeAll(dbTickets);

        if (!backendTicketList.isEmpty()) {
            Bundle bundle = getServiceResultBundle();
            // The receiver learns the number of new tickets before any batch starts.
            bundle.putInt(KEY_META_COUNT, backendTicketList.size());
            //First, let's send Result that loading has started
            sendResult(receiver, RESULT_META_STARTED, bundle);

            List<List<String>> ticketsPartition = AppUtils2.partition(backendTicketList, TICKETS_PER_REQUEST);
            // One runnable per partition from AppUtils2.partition, and the latch is sized to the
            // partition count, so it reaches zero only after every batch has reported.
            CountDownLatch latch = new CountDownLatch(ticketsPartition.size());
            ExecutorService executorService = Executors.newFixedThreadPool(NUMBER_OF_THREADS);
            for (List<String> list : ticketsPartition) {
                MetaDownloadRunnable metaDownloadRunnable = new MetaDownloadRunnable(this, receiver, latch, list);
                executorService.execute(metaDownloadRunnable);
            }
            // shutdown refuses new submissions but lets the queued batches run, so the await below
            // still completes.
            executorService.shutdown();

            try {
                latch.await();
            } catch (InterruptedException e) {
                LogCat.e(TAG, "downloadMetadata() " + e.getClass().getSimpleName() + ": " + e.getMessage());
            } finally {
                // RESULT_META_STOPPED follows the batches even after an interrupt, so a closing
                // message always follows RESULT_META_STARTED.
                sendResult(receiver, RESULT_META_STOPPED, getServiceResultBundle());
            }
        }
        // Returns the number of new ids whether or not their batches succeeded, so a failed
        // metadata download still counts as a change.
        return backendTicketList.size();
    }

    public static File getTicketTemplateColorFile(Context context) {
        File file = new File(context.getFilesDir() + File.separator + "tick" + File.separator + COLOR_FILE_NAME);
        return file;
    }

    public static boolean isResultIgnored() {
        return mIgnoreResult;
    }

    public static boolean isRunning(@NonNull final Context context) {
        return BaseHttpService.isRunning(context, TicketSyncService.class.getName());
    }

    public static boolean start(Context context, ResultReceiver receiver, boolean forceSync) {
        // Language handling runs on every call, before the due check, even when no sync is
        // started.
        final String currentLanguage = ResourceHelper.getLocalizedText(context.getResources(), "tickeos_locale").toString();
        ServerClock.handleLanguageChange(context, currentLanguage);

        boolean canRun = forceSync;

        if (!canRun) {
            // The stored last-sync time is compared against uptime since boot, not wall-clock
            // time.
            long timeDiff = SystemClock.uptimeMillis();
            long lastSync = ServerClock.getLastTicketSyncTime(context);
            // A sync is due when the stored time lies ahead of the current uptime, is negative, or
            // is more than CACHE_TIME_MS old; lastSync 1,000,000 with uptime 1,900,001 exceeds
            // 1,900,000 and runs, while uptime 1,900,000 does not.
            if (lastSync > timeDiff
                    || lastSync < 0
                    || timeDiff > (lastSync + CACHE_TIME_MS)) {
                canRun = true;
            }
        }

        // Even a forced sync is refused while a job is already running.
        if (canRun && !isRunning(context)) {
            sIntent = new Intent(context, TicketSyncService.class);
            sIntent.putExtra("result_receiver", receiver);
            JobIntentService.enqueueWork(context, TicketSyncService.class, JOB_ID, sIntent);
            // Cleared so an ignore set by an earlier stop does not suppress this run.
            mIgnoreResult = false;
            return true;
        }
        return false;
    }

    public static boolean stop(Context context) {
        if (sIntent != null) {
            // Set before stopping so a job still waiting for its request skips applying the
            // response.
            mIgnoreResult = true;
            return context.stopService(sIntent);
        }
        // Returns false when start never stored an intent.
        return false;
    }

    private void verifyTicketTemplateColorsResource(Resource resource) {
        File file = getTicketTemplateColorFile(this);
        if (resource == null) {
            // no resource given: delete the local file if there is one
            if (file.exists()) {
                file.delete();
            }
        } else if (!file.exists()) {
            // download the file if there is no local copy
            try {
                // Exceptions are logged and swallowed, so a failed colour download does not abort
                // the ticket sync.
                downloadFile(resource, file, RETRY_COUNT);
            } catch (Exception e) {
                LogCat.stackTrace(TAG, e);
            }
        } else {
            // verify hashcodes and download file on mismatch
            String hash = FileUtils.getSha1(file);
            // A null hash from FileUtils.getSha1 is treated as a mismatch, so the file is
            // downloaded again.
            if (hash == null || !hash.equalsIgnoreCase(resource.getHash())) {
                try {
                    downloadFile(resource, file, RETRY_COUNT);
                } catch (Exception e) {
                    LogCat.stackTrace(TAG, e);
                }
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) throws ApiException, HttpResponseException, MessageException, IOException {

        ServerClock.loadServerTime(this);
        long time = System.currentTimeMillis();

        // Reset per run so a change from an earlier run is not reported again.
        mChanged = false;

        TicketRepository metaPeer = new TicketRepository(mDatabaseProvider);
        List<BaseTicketMeta> ticketList = metaPeer.getTicketsForSync();
        AnonymousTicketHolder ticketHolder = new AnonymousTicketHolder(ticketList);

        mSyncRequest = TicketActionRequest.create(getApplicationContext(), ticketHolder);
        // The request is kept in mSyncRequest, which stopService disconnects.
        TicketPayload syncResponse = mSyncRequest.execute();

        // The response is applied only when the job was neither stopped nor marked ignored by
        // stop; otherwise the ignore flag is cleared and super.handleIntent runs without touching
        // stored data.
        if (!isStopped() && !mIgnoreResult) {
            if (syncResponse != null) {
                CreditPeer creditPeer =
                        new CreditPeer(getApplicationContext(), mDatabaseProvider, BackendRegistry.getActiveBackend().getId());
                // Credits are replaced as a whole list for the active backend's id.
                creditPeer.replaceList(syncResponse.getCredits());

                // Both id lists are read before any deletion, so deleteTickets and
                // downloadMetadata compute their differences against the same snapshot.
                List<String> dbTickets = metaPeer.getPurchaseIds();
                List<String> backendTickets = syncResponse.getTickets();

                int deleteCount = deleteTickets(backendTickets, dbTickets);
                verifyTicketTemplateColorsResource(syncResponse.getTicketTemplateColors());
                int metaCount = downloadMetadata(getReceiver(intent), backendTickets, dbTickets);

                // Nur wenn auch tatsächlich Daten geändert wurden, wird der Result-Code entsprechend gesetzt
                if (deleteCount > 0 || metaCount > 0 || !syncResponse.getCredits().isEmpty()) {
                    mChanged = true;
                }

                super.handleIntent(intent);
            } else {
                // A null response sends -1 and skips super.handleIntent for this run.
                sendResult(intent, -1, getServiceResultBundle());
                LogCat.e(TAG, "Returned SyncResponse object is null");
            }
        } else {
            mIgnoreResult = false;
            super.handleIntent(intent);
        }

        // Runs after every path above, including a null or ignored response, whenever the active
        // backend enables top sellers.
        if (BackendRegistry.getActiveBackend().isTopSellerEnabled()) {
            TopSellerUpdater.refreshTopSellers(getApplicationContext());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String getServiceName() {
        return TAG;
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        Bundle bundle = getServiceResultBundle();
        // Tells the receiver whether this run deleted tickets, found new ones or received credits.
        bundle.putBoolean(CHANGED, mChanged);
        sendResult(getReceiver(intent), 1, bundle);
    }

    @Override
    public boolean stopService(Intent name) {
        // Disconnects the request created in handleIntent before the default stop runs.
        mSyncRequest.disconnect();
        return super.stopService(name);
    }
}
