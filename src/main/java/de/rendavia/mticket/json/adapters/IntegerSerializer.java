/*
 * Writes an Integer as a JSON number primitive; src must be an Integer, or the cast throws
 * ClassCastException.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IntegerSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        Integer integer = (Integer) src;
        return new JsonPrimitive(integer);
    }
}
