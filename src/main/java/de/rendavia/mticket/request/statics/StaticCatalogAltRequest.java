/*
 * Fetches static product data with a signed POST to the active backend's alternative catalog URL
 * and maps it to StaticProductData, whose JSON keys are a and b. Authorization depends on four
 * conditions: the backend enables it, and the session is authenticated, holds credentials and
 * needs dynamic content.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import com.google.gson.Gson;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.session.SessionManager;

public class StaticCatalogAltRequest extends SignedPostRequest<StaticProductData> {

    public StaticCatalogAltRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getCatalogAltUrl());
    }

    @Override
    public StaticProductData parse(final HttpResponse httpResponse) {
        final Gson gson = GsonProvider.getGson();
        return gson.fromJson(httpResponse.getBody(), StaticProductData.class);
    }

    @Override
    public boolean needsAuthorization() {
        // The && chain short-circuits, so session state is only read when the backend enables
        // authorization.
        return BackendRegistry.getActiveBackend().isAuthorizationEnabled()
                && SessionManager.isAuthenticated(getContext())
                && SessionManager.hasCredentials(getContext())
                && SessionManager.isDynamicContentRequired(getContext())
        ;
    }
}
