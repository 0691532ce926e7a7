/*
 * Gson deserializer for ticket headers. An object with no usable "type" is read as the default
 * header, and "eos2.0" is read as its own header class. Non-object input and any other type value
 * are logged as a configuration error and return null.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.LogCat;

import java.lang.reflect.Type;

public class TicketHeaderAdapter implements JsonDeserializer<de.rendavia.mticket.model.ticket.TicketHeader> {

    public de.rendavia.mticket.model.ticket.TicketHeader deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!json.isJsonObject()) {
            LogCat.e("TicketHeaderDeserialize", "Configuration Error. Unknown Header format received.");
            return null;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        // A missing or non-primitive "type" selects the default header instead of failing. Only a
        // primitive type other than "eos2.0" reaches the error log below.
        if (!jsonObject.has("type") || !jsonObject.get("type").isJsonPrimitive()) {
            return context.deserialize(json, de.rendavia.mticket.model.ticket.DefaultTicketHeader.class);
        } else {
            String type = jsonObject.get("type").getAsString();
            if (type.equals("eos2.0")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.Eos20TicketHeader.class);
            }
        }

        LogCat.e("TicketHeaderDeserialize", "Configuration Error. Unknown Header format received.");
        return null;
    }
}
