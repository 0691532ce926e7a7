/*
 * Writes storages with a signed, authorized PUT and parses the reply as a StorageResult. One
 * constructor sends a whole StoragePutRequestBody to the storage URL with a null suffix. The other
 * sends a single item to "{storageName}/keys/{uniqueKey}". Both serialize with Gson and pass the
 * text to setBody, which sets JSON headers on the inherited connection and stores it in
 * requestBody.
 */
package de.rendavia.mticket.request.storage;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.storage.StorageResult;
import de.rendavia.mticket.request.BaseSignedRequest;
import de.rendavia.mticket.request.HttpResponse;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Request class to put the given storages, or a single item
 * <p>
 * PUT {storageName}/keys/{uniqueKey}
 * <p>
 * Body: JSON of the given request body
 */

public class StoragePutRequest extends BaseSignedRequest {

    private static final String TAG = "StoragePutRequest";

    public StoragePutRequest(Context context, StoragePutRequestBody body) {
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(null));
        setBody(GsonProvider.getGson().toJson(body));
    }

    public StoragePutRequest(Context context, StorageItemPutRequestBody body, String storageName, String uniqueKey) {
        // Name and key are joined unencoded: "tickets" and "a1" give the suffix "tickets/keys/a1".
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(storageName + "/keys/" + uniqueKey));
        setBody(GsonProvider.getGson().toJson(body));
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        try {
            connection.setRequestMethod(HttpMethod.PUT.value);
            // Needed to write the body: the JDK's connection, unlike Android's, refuses it
            // otherwise.
            connection.setDoOutput(true);
        } catch (ProtocolException e) {
            // A failure is only logged, so the request then goes out with whatever method the
            // connection already had.
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public Object parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), StorageResult.class);
    }

    private void setBody(final String body) {
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Counts bytes of the body in the platform's default charset, not characters, so non-ASCII
        // text gives a value larger than body.length().
        connection.setRequestProperty("Content-Length", String.valueOf(body.getBytes().length));
        requestBody = body;
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

}
