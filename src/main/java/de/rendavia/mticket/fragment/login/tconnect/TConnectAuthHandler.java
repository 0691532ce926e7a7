/*
 * Request handler that turns a successful TConnect authentication response into a logged-in
 * session and then hands the access token to the result listener. The request's finish callback is
 * passed on as onCancelled.
 */
package de.rendavia.mticket.fragment.login.tconnect;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.auth.ConnectAuthResponse;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.session.SessionManager;

public final class TConnectAuthHandler extends AsyncRequest {

    private final AuthResultListener resultListener;
    private final Context context;

    public TConnectAuthHandler(@NonNull Context context, @NonNull AuthResultListener resultListener,
                        @NonNull ErrorListener errorListener, @NonNull ErrorListener requestErrorListener) {
        super(requestErrorListener);
        this.context = context;
        this.resultListener = resultListener;

    }

    @Override
    public void onSuccess(@Nullable Object o) {
        // Any non-null object of another type fails here with ClassCastException.
        ConnectAuthResponse response = (ConnectAuthResponse) o;
        // A null response is logged and thrown, so neither the session nor the listener is
        // touched.
        if (response == null) {
            LogCat.e("TConnectHandler", "TConnectAuthResponse == null");
            throw new IllegalArgumentException("kotlin.Unit");
        }

        // The session is recorded before the listener runs, so code in onTokenReceived runs after
        // loginTconnect has returned.
        SessionManager.loginTconnect(context, response.getAccessToken(), response.getEmail(),
                response.getFirstName(), response.getLastName());

        resultListener.onTokenReceived(response.getAccessToken());
    }

    @Override
    public void onTaskFinished() {
        resultListener.onCancelled();
    }

}
