/*
 * Posts an empty JSON object, signed and authorized, to the active backend's user info URL and
 * parses the reply into LayoutBlocks.
 */
package de.rendavia.mticket.request.user;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.layout.LayoutBlocks;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class UserInfoRequest extends SignedPostRequest {

    public UserInfoRequest(final Context context) {
        // A fixed "{}" is sent, so nothing about the user travels in the body.
        super(context, BackendRegistry.getActiveBackend().getUserInfoUrl(), "{}");
    }

    @Override
    public Object parse(final HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), LayoutBlocks.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

}
