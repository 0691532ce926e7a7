/*
 * Sends login data as a signed JSON POST without authorization and turns the reply into a
 * LoginResponse. The parcel is serialized with the shared Gson instance, and the device identifier
 * is added once the base request is built. create takes the login URL from the active backend.
 */
package de.rendavia.mticket.request.login;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.dto.login.LoginRequestParcel;
import de.rendavia.mticket.auth2.LoginResponse;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

import java.net.URL;

public class LoginRequest extends SignedPostRequest {

    public LoginRequest(final Context context, final URL url, final LoginRequestParcel parcel) {
        super(context, url, GsonProvider.getGson().toJson(parcel));
        // Must follow super, because the identifier is added to the request that the base
        // constructor sets up.
        addDeviceIdentifier();
    }

    public static LoginRequest create(final Context context, final LoginRequestParcel parcel) {
        return new LoginRequest(context, BackendRegistry.getActiveBackend().getLoginUrl(), parcel);
    }

    @Override
    public Object parse(final HttpResponse response) {
        // Gson returns null for a null or empty body, so callers may receive null here.
        return GsonProvider.getGson().fromJson(response.getBody(), LoginResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }
}
