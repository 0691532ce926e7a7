/*
 * Posts a signed, authorized request to the active backend's logout URL, using the constructor
 * that takes no body. parse returns null because the reply is not read, and migrateCredentials
 * always answers false for this request.
 */
package de.rendavia.mticket.request.logout;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class LogoutRequest extends SignedPostRequest {

    public LogoutRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getLogoutUrl());
    }

    @Override
    public Object parse(final HttpResponse response) {
        return null;
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

    @Override
    public boolean migrateCredentials(final String accountName, final String password) {
        return false;
    }
}
