/*
 * Posts the mail parameters as JSON to the active backend's confirmation-mail URL. The answer body
 * is never read, so callers only learn whether the request went through.
 */
package de.rendavia.mticket.request.mail;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.mail.ResubmitMailParams;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

/**
 * Asks the backend to send the customer's registration (confirmation) mail again.
 */
public class ResubmitMailRequest extends SignedPostRequest<Void> {

    public ResubmitMailRequest(Context context, ResubmitMailParams params) {
        super(context, BackendRegistry.getActiveBackend().getConfirmationEmailSendUrl(), GsonProvider.getGson().toJson(params));
    }

    /**
     * Always sent with authorization, for every caller.
     */
    @Override
    public boolean needsAuthorization() {
        return true;
    }

    /**
     * The result type is Void, so null is the only value parse can return.
     */
    @Override
    public Void parse(HttpResponse response) {
        return null;
    }
}
