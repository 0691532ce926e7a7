package de.rendavia.mticket.product;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.cart.CartProduct;

import java.util.Map;

/**
 * Class for retrieving the type Map<String, CartProduct> at runtime.
 */
public final class ProductMapTypeToken extends TypeToken<Map<String, CartProduct>> {

}
