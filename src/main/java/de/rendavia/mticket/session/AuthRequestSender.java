package de.rendavia.mticket.session;

import android.content.Context;

import auth.AuthHandler;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Sends a request that ends the session on the server (logout) and then ends it locally, whatever
 * the server answered. The optional handlers are told about an unauthorized answer or an error
 * after the local logout.
 */
public class AuthRequestSender {

    private final AuthHandler authHandler;
    private final ErrorListener errorListener;
    private final Context context;

    public AuthRequestSender(AuthHandler authHandler, ErrorListener errorListener, Context context) {
        this.authHandler = authHandler;
        this.errorListener = errorListener;
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void send(HttpRequest request) {
        AuthHandler onUnauthorized = new AuthHandler() {
            @Override
            public void onUnauthorized() {
                endSession();
                if (authHandler != null) {
                    authHandler.onUnauthorized();
                }
            }
        };
        ErrorListener onError = new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                endSession();
                if (errorListener != null) {
                    errorListener.onError(status);
                }
            }
        };
        new AsyncRequest(onUnauthorized, onError) {
            @Override
            public void onSuccess(Object result) {
                endSession();
            }
        }.execute(request);
    }

    private void endSession() {
        SessionManager.logout(context);
        SessionManager.notifyLoggedOut();
    }
}
