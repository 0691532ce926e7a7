/*
 * Fetches storages with a signed, authorized GET on the active backend's storage URL and parses
 * the reply as a StorageResult. The URL is requested with null in place of a path suffix.
 * configureConnection sets the method on the connection it is handed, and a ProtocolException
 * there is logged rather than thrown.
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
 * Request class to get the storages with a GET request on the storage URL
 */

public class StorageGetRequest extends BaseSignedRequest {

    private static final String TAG = "StorageGetRequest";

    public StorageGetRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getStorageUrl(null));
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        try {
            // If the method cannot be set, the exception is only logged and the connection keeps
            // its previous method.
            connection.setRequestMethod(HttpMethod.GET.value);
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
