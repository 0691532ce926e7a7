package de.talnolor.ticketing.web;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import eos.TicketingServices;

import de.talnolor.ticketing.EosLoginEventListener;
import de.talnolor.ticketing.TicketEosConnector;

import beltetro.BelteTroOwner;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * JavaScript bridge companion class to access the EOS shop user token.
 */
public final class EosTicketAuthenticationHelper extends TicketAuthenticationHelper
        implements EosLoginEventListener {
    /**
     * Remember that a login has been requested.
     */
    @Deprecated
    public static boolean loginRequested = false;

    @Deprecated
    public static String clientId;

    // handle to the connector, may be null
    public final Lazy<Object> connectorHolder = LazyKt.lazy(EosTicketConnectorSupplier.INSTANCE);

    /**
     * Runs once per login request because the flag is cleared first. The retry passes allowLogin
     * false, so a cancelled login yields "no_user" rather than reopening the screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void checkLoginTrigger() {
        // resume the token request after a login was requested
        if (loginRequested) {
            loginRequested = false;
            TicketEosConnector connector = getConnector();
            if (connector != null && connector.isUserLoggedIn(activity)) {
                requestToken(clientId, false);
            } else {
                sendResult(
                        "no_user", null
                );
            }
        }
    }

    /**
     * Receives the access token requested by {@link #requestToken(String, boolean)}.
     *
     * @param clientId The actual client id used in the request.
     * @param token    The access token.
     */
    @Override
    public void onAccessToken(String clientId, String token) {
        // Keeps the id reported by the connector so that sendResult sends it with the token.
        EosTicketAuthenticationHelper.clientId = clientId;
        sendResult("token", token);
    }

    /**
     * Receives an error of the access token request made by {@link #requestToken(String, boolean)}.
     *
     * @param clientId  The actual client id used in the request.
     * @param errorCode The error code.
     */
    @Override
    public void onAccessTokenError(String clientId, int errorCode) {
        EosTicketAuthenticationHelper.clientId = clientId;
        sendResult("error", null);
    }

    public EosTicketAuthenticationHelper(@NonNull Activity context, BelteTroOwner owner) {
        super(context, owner);
    }

    @Override
    public void register() {
        super.register();
        TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.addLoginEventListener(this);
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.removeLoginEventListener(this);
        }
    }

    /**
     * Set by setSilent and reset by every requestToken. While it is set, results are dropped, but
     * clientId is still cleared.
     */
    public boolean suppressResult;

    @Override
    public void setSilent() {
        suppressResult = true;
    }

    /**
     * Requests an access token for the given client id from the EOS shop.
     * If the user is not logged in, the login screen is shown when {@code allowLogin} is set,
     * otherwise 'no_user' is sent as result.
     *
     * @param clientId   The client id. {@code null} signals an invalid JavaScript bridge call.
     * @param allowLogin Whether the login screen may be shown.
     */
    @Override
    public void requestToken(String clientId, boolean allowLogin) {
        // Each request starts unsuppressed, so an earlier setSilent does not hide its answer.
        suppressResult = false;
        // save id for callback related to request in EosTicketAuthenticationHelper
        EosTicketAuthenticationHelper.clientId = clientId;
        // When this check fails, "no_shop" is sent to the web page.
        if (!TicketingServices.isEnabled(3)) {
            sendResult(
                    "no_shop", null
            );
            return;
        }
        final TicketEosConnector connector = getConnector();
        // if something is broken always send result to the web page.
        if (connector == null) {
            sendResult(
                    "no_shop", null
            );
            return;
        } else if (clientId == null) {
            sendResult(
                    "error", null
            );
            return;
        }
        /*
         * regular workflow
         */
        TicketEosConnector eosConnector = getConnector();
        if (eosConnector != null && eosConnector.isUserLoggedIn(activity)) {
            eosConnector = getConnector();
            if (eosConnector != null) {
                eosConnector.requestAccessToken(activity, clientId, this);
            }
        }
        // ask to login then delegate to onResume
        else if (allowLogin) {
            // The flag is set before the login screen opens; checkLoginTrigger then retries the
            // request with the same clientId.
            loginRequested = true;
            eosConnector = getConnector();
            if (eosConnector != null) {
                eosConnector.showLoginScreen(activity, true);
            }
        } else {
            sendResult(
                    "no_user", null
            );
        }
    }

    /**
     * Clears the static clientId after every result, even a suppressed one. A further result
     * without a new requestToken therefore reports a null id.
     */
    public final void sendResult(String status, String token) {
        if (!suppressResult) {
            owner.sendAuthResult("eos_shop", clientId, status, token);
        }
        clientId = null;
    }

    @Override
    public void onUserLoggedIn() {
        checkLoginTrigger();
    }

    /**
     * Logout always sends "no_user" unless results are suppressed, even when no request is
     * waiting.
     */
    @Override
    public void onUserLoggedOut() {
        sendResult(
                "no_user", null
        );
    }

    public final TicketEosConnector getConnector() {
        return (TicketEosConnector) connectorHolder.getValue();
    }
}
