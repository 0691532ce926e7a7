package de.rendavia.mticket.request.tconnect;

import android.content.Context;

import de.rendavia.mticket.auth.ConnectAuthResponse;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.tconnect.TConnectAuthRequest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

/**
 * Exchanges a TConnect sign-in code for an access token.
 */
public class TConnectAuthHttpRequest extends SignedPostRequest {

    /**
     * Posts the request as JSON to the create-access-token URL.
     */
    public TConnectAuthHttpRequest(Context context, TConnectAuthRequest request) {
        super(context, BackendRegistry.getActiveBackend().getCreateAccessTokenUrl(), GsonProvider.getGson().toJson(request));
    }

    @Override
    public Object parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), ConnectAuthResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        // The user is not signed in yet while the code is exchanged.
        return false;
    }
}
