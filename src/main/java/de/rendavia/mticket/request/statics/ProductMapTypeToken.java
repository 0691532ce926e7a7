/*
 * Subclasses Gson's TypeToken so that getType yields Map<String, CartProduct> with its generic
 * arguments kept.
 */
package de.rendavia.mticket.request.statics;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.cart.CartProduct;

import java.util.Map;

public class ProductMapTypeToken extends TypeToken<Map<String, CartProduct>> {
    public ProductMapTypeToken(final ProductMapRequest productMapRequest) {
    }
}
