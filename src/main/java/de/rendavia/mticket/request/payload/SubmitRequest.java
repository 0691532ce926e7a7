/*
 * Serializes a ClientAuthRequest with Gson and posts it to the active backend's client-auth URL,
 * then parses the response body into a ClientAuthResponse. The request reports that it needs
 * authorization.
 */
package de.rendavia.mticket.request.payload;

import android.content.Context;

import de.rendavia.mticket.auth.ClientAuthRequest;
import de.rendavia.mticket.auth.ClientAuthResponse;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class SubmitRequest extends SignedPostRequest {

    public SubmitRequest(Context context, ClientAuthRequest request) {
        super(context, BackendRegistry.getActiveBackend().getClientAuthUrl(), GsonProvider.getGson().toJson(request));
    }

    @Override
    public Object parse(HttpResponse response) {
        response.getStatus().getStatusCode();
        return GsonProvider.getGson().fromJson(response.getBody(), ClientAuthResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
