/*
 * Casts the value to ProductIdentifier and hands it back to the context, which serializes it
 * according to its runtime class.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import de.rendavia.mticket.favorite.ProductIdentifier;

import java.lang.reflect.Type;

public class SourceSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        ProductIdentifier source = (ProductIdentifier) src;
        return context.serialize(source);
    }
}
