/*
 * Queries products by serializing a ProductQuery to JSON and posting it, signed, to the active
 * backend's product URL, then maps the reply to ProductResponse. Authorization is added only when
 * the session is authenticated and holds credentials, so anonymous users can still query.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import com.google.gson.Gson;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.ProductQuery;
import de.rendavia.mticket.favorite.ProductResponse;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.session.SessionManager;

public class ProductRequest extends SignedPostRequest<ProductResponse> {

    public ProductRequest(final Context context, final ProductQuery query) {
        // The query is serialized at construction time, so later changes to it are not sent.
        super(context, BackendRegistry.getActiveBackend().getProductUrl(), GsonProvider.getGson().toJson(query));
    }

    @Override
    public boolean needsAuthorization() {
        return SessionManager.isAuthenticated(getContext())
                && SessionManager.hasCredentials(getContext());
    }

    @Override
    public ProductResponse parse(final HttpResponse httpResponse) {
        // Returns null for a missing response instead of failing on getBody.
        if (httpResponse == null) {
            return null;
        }
        final Gson gson = GsonProvider.getGson();
        return gson.fromJson(httpResponse.getBody(), ProductResponse.class);
    }
}
