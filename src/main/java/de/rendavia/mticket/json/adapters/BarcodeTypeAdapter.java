/*
 * Gson deserializer that chooses the concrete barcode class from the JSON "type" string, then
 * passes the same JSON back to the context to be read as that class. Non-object input, a missing
 * or non-primitive "type", and any other type value all yield null.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class BarcodeTypeAdapter implements JsonDeserializer<de.rendavia.mticket.model.ticket.Barcode> {

    public de.rendavia.mticket.model.ticket.Barcode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        if (!json.isJsonObject()) {
            return null;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
            String type = jsonObject.get("type").getAsString();

            // The match is exact and case-sensitive, so a value such as "Linear" falls through to
            // null.
            if (type.equals("linear")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.LinearBarcode.class);
            } else if (type.equals("circular")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.CircularBarcode.class);
            }
        }

        return null;
    }
}
