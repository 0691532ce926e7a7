/*
 * Fetches the message list from a language-specific static URL through the decrypting GET base,
 * without authorization, and maps it to MessageList. createFallbackRequest returns a
 * StaticMessagesDirectRequest for the backend's messages URL, which produces the same MessageList
 * type.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.MessageList;
import de.rendavia.mticket.request.DecryptingGetRequest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.LanguageProvider;
import de.rendavia.mticket.request.SignedPostRequest;

public class StaticMessagesRequest extends DecryptingGetRequest<MessageList> {
    public StaticMessagesRequest(final Context context) {
        // The language is read from the context once, at construction, and becomes part of the
        // URL.
        super(context, BackendRegistry.getActiveBackend().getStaticMessagesUrl(LanguageProvider.getLanguage(context)));
    }

    @Override
    public MessageList parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), MessageList.class);
    }

    @NonNull
    @Override
    public String getEndpointName() {
        return "TICKeosStaticMessagesRequest";
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    @Override
    public SignedPostRequest<MessageList> createFallbackRequest() {
        // The fallback is built from the same context, so it targets the backend that is active
        // when this method runs.
        return new StaticMessagesDirectRequest(getContext());
    }
}
