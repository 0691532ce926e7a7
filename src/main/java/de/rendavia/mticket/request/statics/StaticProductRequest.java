/*
 * Fetches static product data from a language-specific static URL through the decrypting GET base,
 * without authorization, and maps it to StaticProductData with the shared Gson.
 * createFallbackRequest returns a StaticCatalogRequest, which posts to the catalog URL and yields
 * the same StaticProductData type.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.DecryptingGetRequest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.LanguageProvider;
import de.rendavia.mticket.request.SignedPostRequest;

public class StaticProductRequest extends DecryptingGetRequest<StaticProductData> {

    public StaticProductRequest(final Context context) {
        // The URL is fixed at construction with the language current at that moment.
        super(context, BackendRegistry.getActiveBackend().getStaticProductUrl(LanguageProvider.getLanguage(context)));
    }

    @Override
    public StaticProductData parse(HttpResponse response) {
        final Gson gson = GsonProvider.getGson();
        return gson.fromJson(response.getBody(), StaticProductData.class);
    }

    @Override
    @NonNull
    public String getEndpointName() {
        return "TICKeosStaticProductRequest";
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    @Override
    public SignedPostRequest<StaticProductData> createFallbackRequest() {
        // Each call builds a new request from this request's context.
        return new StaticCatalogRequest(getContext());
    }

}
