/*
 * Persists downloaded tickets and their metadata, reports storage failures, and recomputes
 * return-trip validity. storeTickets inserts each ticket and then its metadata. It sends a
 * download confirmation only when both inserts succeed and a ticket key exists. reportStoreError
 * and sendDownloadConfirmation both hand their messages to AppUtils2.saveTicket.
 * updateReturnTripValidity sets the return-trip window on the metadata and starts a
 * ReturnTripUpdateTask, cancelling any previous task first.
 */
package de.rendavia.mticket.storage.backendkey;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.GelfField;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.SignedTicket;
import de.rendavia.mticket.model.ticket.TicketKey;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;

public class TicketStorageHelper {
    /**
     * Holds only the most recently started return-trip task so the next call can cancel it. It is
     * never cleared, so cancel may hit a finished task, which has no effect.
     */
    private static AsyncTask<?, ?, ?> pendingDownload;


    /**
     * A null map is ignored. Each entry's key becomes the purchase ID on both the ticket and its
     * metadata, overriding what they held.
     */
    public static void storeTickets(Context context, Map<String, SignedTicket> signedTickets) {

        if (signedTickets == null) {
            return;
        }
        DatabaseTable<SignedTicket> ticketTablePeer = new TicketPeer(DatabaseProvider.getInstance(context));
        DatabaseTable<BaseTicketMeta> ticketRepositoryPeer = new TicketRepository(DatabaseProvider.getInstance(context));
        String backendKey = BackendRegistry.getActiveBackend().getBackendKey();
        boolean ticketMetaSuccess = false;


        for (Map.Entry<String, SignedTicket> signedTicketEntry : signedTickets.entrySet()) {
            String purchaseId = signedTicketEntry.getKey();
            // An SQLiteException from either insert is reported and the loop moves on. Any other
            // RuntimeException is reported and rethrown, leaving earlier entries stored and later
            // ones unprocessed.
            try {
                SignedTicket signedTicket = signedTicketEntry.getValue();
                signedTicket.setPurchaseId(purchaseId);
                signedTicket.setBackendKey(backendKey);

                boolean ticketSuccess = false;
                // Reset for each entry. When the ticket has no metadata it stays false, so no
                // confirmation is sent.
                ticketMetaSuccess = false;
                try {
                    ticketTablePeer.insert(signedTicket);
                    ticketSuccess = true;
                } catch (SQLiteException e) {
                    reportStoreError(context, e, purchaseId);
                }

                BaseTicketMeta ticketMeta = signedTicket.getTicketMeta();
                TicketKey ticketKey = signedTicket.getTicketKey();

                boolean hasTemplate = (ticketKey != null);
                if (ticketMeta != null) {
                    ticketMeta.setPurchaseId(purchaseId);
                    ticketMeta.setBackendKey(backendKey);
                    ticketMeta.setTemplate(hasTemplate);
                    try {
                        ticketRepositoryPeer.insert(ticketMeta);
                        ticketMetaSuccess = true;
                    } catch (SQLiteException e) {
                        reportStoreError(context, e, purchaseId);
                        ticketMetaSuccess = false;
                    }
                }
                // Example: if both inserts succeed but getTicketKey is null, hasTemplate is false
                // and no confirmation is sent.
                if (ticketSuccess && ticketMetaSuccess && hasTemplate) {
                    sendDownloadConfirmation(context, ticketKey);
                }
            } catch (RuntimeException e) {
                reportStoreError(context, e, purchaseId);
                throw e;
            }
        }
    }


    private static void sendDownloadConfirmation(Context context, TicketKey ticketKey) {
        BaseGelfMessage message = new BaseGelfMessage();
        message.setMessageCode("ticket_download_confirm");
        message.setMessage("Ticket " + ticketKey.getPurchaseId() + " wurde erfolgreich heruntergeladen.");
        message.addParam(new GelfField("ticket_id", ticketKey.getPurchaseId()));
        message.addDeviceInfo();
        AppUtils2.saveTicket(context, message);
    }

    /**
     * Logs the trace and records a failure for the purchase ID with the exception's class name,
     * its message and the full stack trace.
     */
    private static void reportStoreError(Context context, Exception e, String purchaseId) {
        LogCat.stackTrace("TicketStorageHelper", e);
        StringWriter traceWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(traceWriter);
        e.printStackTrace(printWriter);
        printWriter.flush();
        AppUtils2.saveTicket(context, AppUtils2.buildTicketFailure(purchaseId,
                e.getClass().getSimpleName() + " in TicketStorageHelper.storeTickets(). Message: " + e.getMessage()
                        + " StackTrace: " + traceWriter.toString()));
    }

    /**
     * Acts only when the metadata exists, has an activation and its return trip is not yet
     * activated; forwardTripTime must then be non-null. The window begins at the forward trip and
     * ends after the activation validity, capped at the maximum end when one is set.
     */
    public static void updateReturnTripValidity(TicketSource source, Context context, BaseTicketMeta meta, Date forwardTripTime) {
        if (meta != null && meta.hasActivation() && !meta.isReturnTripActivated()) {
            long forwardTimestamp = forwardTripTime.getTime();
            long validitySeconds = meta.getActivation().getValidity().getSeconds();
            // Example: a forward trip at 10:00 with a validity of 7200 s gives 12:00. A maximum
            // end of 11:30 cuts it to 11:30.
            long returnEndValidityTimestamp = forwardTimestamp + validitySeconds * 1000;
            Date returnTripValidityEnd = new Date(returnEndValidityTimestamp);

            if (meta.getMaxReturnTripValidityEnd()!= null
                    && returnTripValidityEnd.after(meta.getMaxReturnTripValidityEnd())) {
                returnTripValidityEnd = meta.getMaxReturnTripValidityEnd();
            }

            meta.setReturnTripValidityBegin(forwardTripTime);
            meta.setReturnTripValidityEnd(returnTripValidityEnd);

            if (pendingDownload != null) {
                pendingDownload.cancel(true);
            }
            pendingDownload = new ReturnTripUpdateTask(source, context.getApplicationContext(), meta).execute();
        }
    }
}
