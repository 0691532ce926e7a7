/*
 * Chooses the ticket source class from the "type" member. One fixed type string maps to
 * EmptyProductIdentifier and "external" maps to ExternalSource. Matching is exact and
 * case-sensitive. Any other value, a missing or non-primitive type, or a non-object input returns
 * null.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.favorite.EmptyProductIdentifier;
import de.rendavia.mticket.favorite.ExternalSource;

import java.lang.reflect.Type;

/**
 * Deserializes source of tickets.
 */
public class TicketSourceDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                String type = jsonObject.get("type").getAsString();
                if (type.equals("TICKeos")) {
                    return context.deserialize(json, EmptyProductIdentifier.class);
                } else if (type.equals("external")) {
                    return context.deserialize(json, ExternalSource.class);
                }
            }
        }
        return null;
    }
}
