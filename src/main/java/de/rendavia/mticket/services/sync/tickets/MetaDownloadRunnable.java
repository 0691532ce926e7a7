/*
 * Requests metadata without details for one batch of ticket ids and reports the outcome through an
 * optional ResultReceiver. A caller creates one instance per batch and shares one CountDownLatch
 * among them. Each run counts that latch down once in its finally block, whether the request
 * succeeds or throws, so a thread waiting on it is released after every batch has ended. Failures
 * are reported from the catch blocks with the batch's ids and either the HTTP status or the
 * exception. Otherwise the finally block reports the finished code with the ids.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import de.rendavia.mticket.ticketlist.TicketDetailsRequest;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.ticket.TicketListRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MetaDownloadRunnable implements Runnable {

    private final Context mContext;
    private final ResultReceiver mReceiver;
    private final CountDownLatch mLatch;
    private final List<String> mTicketList;

    public MetaDownloadRunnable(Context context, ResultReceiver receiver, CountDownLatch latch, List<String> list) {
        mContext = context;
        mReceiver = receiver;
        mLatch = latch;
        mTicketList = list;
    }

    @Override
    public void run() {
        TicketDetailsRequest syncTicketDetailsRequest = new TicketDetailsRequest();
        syncTicketDetailsRequest.setDetails(false);
        syncTicketDetailsRequest.addTickets(mTicketList);

        HttpRequest syncTicketRequest = TicketListRequest.create(mContext, syncTicketDetailsRequest);

        // Starts as the finished code and is switched to the failed code by any catch block; the
        // finally block sends it only when no catch block has sent a result.
        int responseCode = TicketSyncService.RESULT_META_DOWNLOAD_FINISHED;
        HttpResponseStatus httpResponseStatus;
        Bundle bundle = new Bundle();
        // set once a catch block has reported the failure itself
        boolean resultSent = false;

        try {
            syncTicketRequest.execute();
        } catch (HttpResponseException e) {
            responseCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;
            httpResponseStatus = e.getStatus();

            if (mReceiver != null) {
                // Each result carries a copy of the batch's ids, so a result can be matched to its
                // batch; a failure for ids [A, B] reports exactly [A, B].
                bundle.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<String>(this.mTicketList));
                if (httpResponseStatus != null) {
                    bundle.putParcelable("http_response_status", httpResponseStatus);
                }
                mReceiver.send(responseCode, bundle);
            }
            resultSent = true;
        } catch (MessageException e) {
            responseCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;

            if (mReceiver != null) {
                bundle.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<String>(this.mTicketList));
                bundle.putSerializable("exception", e);
                mReceiver.send(responseCode, bundle);
            }
            resultSent = true;
        } catch (IOException | ApiException e) {
            responseCode = TicketSyncService.RESULT_META_DOWNLOAD_FAILED;

            if (mReceiver != null) {
                bundle.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<String>(this.mTicketList));
                bundle.putSerializable("exception", e);
                mReceiver.send(responseCode, bundle);
            }
            resultSent = true;
        } finally {
            // Catch blocks run before finally, so resultSent is already set here when a failure
            // was reported; without the flag a failed batch would also be reported as finished.
            if (!resultSent && mReceiver != null) {
                bundle.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST, new ArrayList<String>(this.mTicketList));
                mReceiver.send(responseCode, bundle);
            }
            // Counted down on every path, even with a null receiver, so the thread awaiting all
            // batches is released after a batch that failed.
            mLatch.countDown();
        }
    }

}
