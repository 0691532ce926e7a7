/*
 * Posts a fixed empty JSON object to the active backend's layout-blocks URL and parses the
 * response body with Gson into a LayoutBlockList. The request reports that it needs authorization.
 */
package de.rendavia.mticket.request.payload;

import android.content.Context;

import de.rendavia.mticket.auth.LayoutBlockList;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class EmptyBodyRequest extends SignedPostRequest {

    public EmptyBodyRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getLayoutBlocksUrl(), "{}");
    }

    @Override
    public Object parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(),  LayoutBlockList.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
