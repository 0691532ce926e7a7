/*
 * Fetches the active backend's configuration as a ResourceManifest by posting a fixed empty JSON
 * object to its config URL, without authorization, and mapping the response body with the shared
 * Gson instance.
 */
package de.rendavia.mticket.request.misc;

import android.content.Context;

import com.google.gson.Gson;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.resource.ResourceManifest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class ConfigRequest extends SignedPostRequest<ResourceManifest> {
    public ConfigRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getConfigUrl(), "{}");
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    @Override
    public ResourceManifest parse(HttpResponse response) {
        final Gson gson = GsonProvider.getGson();
        // Gson returns null for a null or empty body, so callers can receive null as well as a
        // parsed manifest.
        return gson.fromJson(response.getBody(), ResourceManifest.class);
    }
}
