/*
 * Fetches the message list with a signed POST to the active backend's messages URL, without
 * authorization, and maps it to MessageList with the shared Gson. StaticMessagesRequest returns
 * this class as its fallback.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.MessageList;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class StaticMessagesDirectRequest extends SignedPostRequest<MessageList> {

    public StaticMessagesDirectRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getMessagesUrl());
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    @Override
    public MessageList parse(final HttpResponse httpResponse) {
        // An empty body yields null rather than an empty list.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), MessageList.class);
    }
}
