/*
 * Deletes one stored value through a signed, authorized request on the active backend's storage
 * URL and parses the reply as a StorageResult. The constructor builds the path from the storage
 * name and key, then sets a form Content-Type on the inherited connection. configureConnection
 * then switches the request method to DELETE.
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
 * Request class to send a delete query: DELETE {storageName}/values/{uniqueKey}
 *
 */

public class StorageDeleteRequest extends BaseSignedRequest {

    private static final String TAG = "StorageDeleteRequest";

    public StorageDeleteRequest(Context context, String storageName, String uniqueKey) {
        // Name and key are joined as given, without encoding: storage "tickets" and key "a1" give
        // the suffix "tickets/values/a1".
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(storageName + "/values/" + uniqueKey));
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        try {
            // If the method cannot be set, the exception is only logged and the connection keeps
            // its previous method.
            connection.setRequestMethod(HttpMethod.DELETE.value);
        } catch (ProtocolException e) {
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public Object parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), StorageResult.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
