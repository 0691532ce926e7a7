/*
 * Chooses the ExtraValue subclass from the "type" member: "date" gives DateValue and "subproduct"
 * gives SubproductValue. Each is then filled by the context's normal deserialization. Anything
 * else, including a missing or non-primitive type or a non-object input, returns null.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.data.extra.DateValue;
import de.rendavia.mticket.data.extra.ExtraValue;
import de.rendavia.mticket.data.extra.SubproductValue;

import java.lang.reflect.Type;

/**
 * Deserializes date and subproduct.
 */
public class DateOrSubproductDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Stays null unless one of the two known type strings matches exactly, case included.
        ExtraValue extraValue = null;

        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                String type = jsonObject.get("type").getAsString();
                if ("date".equals(type)) {
                    extraValue = context.deserialize(json, DateValue.class);
                } else if ("subproduct".equals(type)) {
                    extraValue = context.deserialize(json, SubproductValue.class);
                }
            }
        }

        return extraValue;
    }
}
