package de.rendavia.mticket.json.adapters;

import de.rendavia.gson.JsonElement;
import de.rendavia.gson.JsonPrimitive;
import de.rendavia.gson.JsonSerializationContext;
import de.rendavia.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes the value as a JSON number; src must be an Integer or the cast throws.
 */
public class IntegerSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        Integer integer = (Integer) src;
        return new JsonPrimitive(integer);
    }
}
