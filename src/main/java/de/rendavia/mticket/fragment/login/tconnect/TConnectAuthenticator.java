/*
 * Starts TConnect authentication by wrapping the config id and code in an HTTP request and
 * executing it through a TConnectAuthHandler. Results arrive later through the AuthResultListener.
 */
package de.rendavia.mticket.fragment.login.tconnect;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.tconnect.TConnectAuthRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.tconnect.TConnectAuthHttpRequest;

public final class TConnectAuthenticator {

    public TConnectAuthenticator() {
    }

    public void authenticate(@NonNull String configId, @NonNull String code, @NonNull Context context,
                             @NonNull ErrorListener errorListener, @NonNull AuthResultListener authResultListener) {

        TConnectAuthRequest authRequest = new TConnectAuthRequest(configId, code);
        TConnectAuthHttpRequest request = new TConnectAuthHttpRequest(context, authRequest);

        // The same errorListener fills both error parameters of the handler.
        new TConnectAuthHandler(context, authResultListener, errorListener, errorListener)
                .execute(request);

    }

}
