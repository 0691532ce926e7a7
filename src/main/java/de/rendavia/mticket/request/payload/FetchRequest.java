/*
 * Serializes an AuthRequest with Gson, posts it to the active backend's connect-auth URL and
 * parses the reply into a ConnectAuthResponse. Unlike the other requests here, it reports that it
 * needs no authorization.
 */
package de.rendavia.mticket.request.payload;

import android.content.Context;

import de.rendavia.mticket.auth.AuthRequest;
import de.rendavia.mticket.auth.ConnectAuthResponse;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class FetchRequest extends SignedPostRequest {


    public FetchRequest(Context context, AuthRequest request) {
        super(context, BackendRegistry.getActiveBackend().getConnectAuthUrl(), GsonProvider.getGson().toJson(request));
    }

    @Override
    public Object parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), ConnectAuthResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }


}
