/*
 * Fetches the app configuration from a language-specific static URL through the decrypting GET
 * base, without authorization, and maps it to AppConfig using a year-month-day date format.
 * createFallbackRequest returns a ManifestRequest, which posts to the manifest URL and produces
 * the same AppConfig type.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.model.AppConfig;
import de.rendavia.mticket.request.DecryptingGetRequest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.LanguageProvider;
import de.rendavia.mticket.request.SignedPostRequest;

public class StaticManifestRequest extends DecryptingGetRequest<AppConfig> {

    public StaticManifestRequest(final Context context) {
        // The language is resolved once, when the request is built, so a language change needs a
        // new request.
        super(context, BackendRegistry.getActiveBackend().getStaticManifestUrl(LanguageProvider.getLanguage(context)));
    }

    @Override
    public AppConfig parse(HttpResponse response) {
        // The date pattern matches ManifestRequest, so both routes parse the same body format.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        return gson.fromJson(response.getBody(), AppConfig.class);
    }

    @Override
    @NonNull
    public String getEndpointName() {
        return "TICKeosStaticManifestRequest";
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    @Override
    public SignedPostRequest<AppConfig> createFallbackRequest() {
        // Each call builds a new request from this request's context.
        return new ManifestRequest(getContext());
    }
}
