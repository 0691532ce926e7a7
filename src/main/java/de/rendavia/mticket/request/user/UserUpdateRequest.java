/*
 * Posts a JsonObject built by the caller, sent as is, signed and authorized, to the active
 * backend's user update URL and parses the reply as a LoginResult. The object is turned into text
 * in the constructor, so changes made to it afterwards are not sent.
 */
package de.rendavia.mticket.request.user;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.layout.LoginResult;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class UserUpdateRequest extends SignedPostRequest {

    public UserUpdateRequest(final Context context, final JsonObject userDataToAdd) {
        super(context, BackendRegistry.getActiveBackend().getUserUpdateUrl(), userDataToAdd.toString());
    }

    @Override
    public Object parse(final HttpResponse response) {
        // Gson returns null for a null or empty body, so the result may be null.
        return GsonProvider.getGson().fromJson(response.getBody(), LoginResult.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
