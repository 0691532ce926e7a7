/*
 * Loads a map from string keys to CartProduct through a signed POST to the product-map URL,
 * without authorization. ProductMapTypeToken supplies the full generic Map type, so Gson builds
 * CartProduct values rather than untyped maps. If the JSON cannot be parsed, the error is logged
 * and an empty map is returned, so this path never throws.
 */
package de.rendavia.mticket.request.statics;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ProductMapRequest extends SignedPostRequest<Map<String, CartProduct>> {

    public ProductMapRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getProductMapUrl());
    }

    @Override
    public Map<String, CartProduct> parse(final HttpResponse httpResponse) {
        final Type type = new ProductMapTypeToken(this).getType();
        Map<String, CartProduct> ret;
        try {
            final Gson gson = GsonProvider.getGson();

            // Gson returns null for an empty body, so callers still have to handle a null map as
            // well as an empty one.
            ret = gson.fromJson(httpResponse.getBody(), type);
        } catch (JsonParseException e) {
            LogCat.e("TickeosPostRequest", "createResponseObject:" + e.getClass().getSimpleName() + e.getMessage());
            ret = new HashMap<>();
        }
        return ret;
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }
}
