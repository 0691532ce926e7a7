/*
 * Converts SourceInfo for Gson in both directions. deserialize accepts a bare string or an object,
 * while serialize always writes the object form, so a value read as a string is written back as an
 * object.
 */
package de.rendavia.mticket.data.source;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads a SourceInfo from either a plain string (the system alone) or an object with "system" and
 * "reference"; writes it as such an object.
 */
public class SourceInfoAdapter implements JsonDeserializer<SourceInfo>, JsonSerializer<SourceInfo> {

    @Override
    public SourceInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // JSON null yields a null SourceInfo, not one with null fields.
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // Any primitive counts, so a number such as 42 becomes system "42" with no reference.
        if (json.isJsonPrimitive()) {
            return new SourceInfo(json.getAsString(), null);
        }
        JsonObject object = json.getAsJsonObject();
        return new SourceInfo(string(object, "system"), string(object, "reference"));
    }

    @Override
    public JsonElement serialize(SourceInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        // JsonObject.add stores a null value as JsonNull, so the key is kept with a JSON null.
        object.add("system", src.getSystem() != null ? new JsonPrimitive(src.getSystem()) : null);
        object.add("reference", src.getReference() != null ? new JsonPrimitive(src.getReference()) : null);
        return object;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        // An absent key and an explicit null both read as null.
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }
}
