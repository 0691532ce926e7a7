package de.rendavia.mticket.request.login;

import android.content.Context;

import de.rendavia.mticket.auth2.LoginRequest;
import de.rendavia.mticket.auth2.LoginResponse;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

import java.net.URL;

/**
 * Builds the login request: the credentials go as JSON to the backend's login URL, and the answer
 * is read as LoginResponse.
 */
public class LoginRequestFactory {

    public static HttpRequest<LoginResponse> create(Context context, LoginRequest loginRequest) {
        return new CredentialsLoginRequest(context, BackendRegistry.getActiveBackend().getLoginUrl(), loginRequest);
    }

    private static class CredentialsLoginRequest extends SignedPostRequest<LoginResponse> {

        CredentialsLoginRequest(Context context, URL url, LoginRequest loginRequest) {
            super(context, url, GsonProvider.getGson().toJson(loginRequest));
            addDeviceIdentifier();
        }

        @Override
        public LoginResponse parse(HttpResponse response) {
            return GsonProvider.getGson().fromJson(response.getBody(), LoginResponse.class);
        }

        /**
         * The login itself is sent without authorization.
         */
        @Override
        public boolean needsAuthorization() {
            return false;
        }
    }
}
