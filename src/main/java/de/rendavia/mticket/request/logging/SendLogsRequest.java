/*
 * Uploads a list of log messages as a signed POST that needs no authorization, and reports the
 * outcome as a batch. create serializes the entries into a body of the form {"logs": [...]} for
 * the active backend's logs URL. It keeps the same list so that parse can pair it with the HTTP
 * status. The inherited response check and response hook are both overridden with empty bodies.
 */
package de.rendavia.mticket.request.logging;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.logging.LogBatch;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

public class SendLogsRequest extends SignedPostRequest {

    /**
     * The list that was serialized, handed back in parse so the caller knows which entries the
     * status belongs to.
     */
    private List<BaseGelfMessage> logs;

    private SendLogsRequest(final Context context, final URL url, final String body, final List<BaseGelfMessage> logEntries) {
        super(context, url, body);
        logs = logEntries;
    }


    public static SendLogsRequest create(final Context context, final List<BaseGelfMessage> logEntries) {
        // The TypeToken carries the generic List<BaseGelfMessage> type, which a plain class
        // literal would lose to erasure.
        final Type type = new TypeToken<List<BaseGelfMessage>>() {}.getType();
        final JsonObject jsonObject = new JsonObject();
        jsonObject.add("logs", GsonProvider.getGson().toJsonTree(logEntries, type));
        return new SendLogsRequest(context, BackendRegistry.getActiveBackend().getLogsUrl(), jsonObject.toString(), logEntries);
    }

    @Override
    public Object parse(final HttpResponse response) {
        final LogBatch batch = new LogBatch();
        batch.setLogs(logs);
        // With a null response the batch still carries the logs, but no status is set.
        if (response != null) {
            batch.setStatus(response.getStatus());
        }

        return batch;
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    @Override
    public void checkResponse(final HttpResponse response) {
        // intentionally left empty
    }

    @Override
    public void onResponse(final HttpResponse response) {
        // intentionally left empty
    }
}
