/*
 * Fetches the app configuration with a signed POST to the active backend's manifest URL and maps
 * the reply to AppConfig. Authorization is attached only when the backend enables it and the
 * session is authenticated, holds credentials and needs dynamic content.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.model.AppConfig;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.session.SessionManager;

public class ManifestRequest extends SignedPostRequest<AppConfig> {

    public ManifestRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getManifestUrl());
    }

    @Override
    public AppConfig parse(HttpResponse httpResponse) {
        // A separate Gson with the year-month-day pattern is built instead of the shared instance,
        // so date fields in the body must use that form to parse.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        return gson.fromJson(httpResponse.getBody(), AppConfig.class);
    }

    @Override
    public boolean needsAuthorization() {
        // The chain short-circuits: when the backend has authorization disabled, none of the
        // session checks run.
        return BackendRegistry.getActiveBackend().isAuthorizationEnabled()
                && SessionManager.isAuthenticated(getContext())
                && SessionManager.hasCredentials(getContext())
                && SessionManager.isDynamicContentRequired(getContext());
    }
}
