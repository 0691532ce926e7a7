/*
 * Fetches static product data with a signed POST to the active backend's catalog URL and maps it
 * to StaticProductData. StaticProductRequest returns this class as its fallback. Authorization is
 * attached only when the backend enables it and the session is authenticated, holds credentials
 * and needs dynamic content.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import com.google.gson.Gson;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.session.SessionManager;

public class StaticCatalogRequest extends SignedPostRequest<StaticProductData> {

    public StaticCatalogRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getCatalogUrl());
    }

    @Override
    public StaticProductData parse(final HttpResponse httpResponse) {
        final Gson gson = GsonProvider.getGson();
        return gson.fromJson(httpResponse.getBody(), StaticProductData.class);
    }

    @Override
    public boolean needsAuthorization() {
        // Evaluation stops at the first false condition, so a backend without authorization never
        // queries the session.
        return BackendRegistry.getActiveBackend().isAuthorizationEnabled()
                && SessionManager.isAuthenticated(getContext())
                && SessionManager.hasCredentials(getContext())
                && SessionManager.isDynamicContentRequired(getContext())
        ;
    }
}
