/*
 * Asks the active backend's user lookup endpoint about a username, using a signed POST that needs
 * no authorization, and parses the reply as a MessageParcel. The body is built by
 * buildUsernameBody before the superclass constructor runs, which is why that helper has to be
 * static.
 */
package de.rendavia.mticket.request.user;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.layout.MessageParcel;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class UserLookupRequest extends SignedPostRequest {

    public UserLookupRequest(final Context context, final String username) {
        super(context, BackendRegistry.getActiveBackend().getUserLookupUrl(), buildUsernameBody(username));
    }

    private static String buildUsernameBody(final String username) {
        final JsonObject userObject = new JsonObject();
        // JsonObject escapes the value, so a name such as a"b goes out as {"username":"a\"b"}.
        userObject.addProperty("username", username);

        return userObject.toString();
    }

    @Override
    public Object parse(final HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), MessageParcel.class);
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

}
