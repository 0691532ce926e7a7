/*
 * Posts the caller's JSON object, serialized with toString, to the active backend's JSON request
 * URL, then parses the response body with Gson into an ErrorResponse. The object must be non-null
 * because the constructor calls toString on it directly, and the request reports that it needs
 * authorization.
 */
package de.rendavia.mticket.request.payload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import de.rendavia.mticket.auth.ErrorResponse;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class JsonBodyRequest extends SignedPostRequest {


    public JsonBodyRequest(Context context, @NonNull JsonObject bodyData) {
        super(context, BackendRegistry.getActiveBackend().getJsonRequestUrl(), bodyData.toString());
    }

    @Override
    public Object parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), ErrorResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }



}
