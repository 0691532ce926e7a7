/*
 * Two-way Gson adapter for product tickets. When reading, it picks the concrete class from the
 * "action" string; when writing, it picks it from the runtime class. Both directions delegate to
 * the context with the concrete class, so the subclass's own fields are handled, not only those of
 * the base type. Reading gives null for non-object JSON, a missing or non-primitive "action", or
 * any action outside the six listed values.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ProductActionAdapter implements JsonSerializer<de.rendavia.mticket.model.ticket.d0.ProductTicketBase>, JsonDeserializer<de.rendavia.mticket.model.ticket.d0.ProductTicketBase> {

    public de.rendavia.mticket.model.ticket.d0.ProductTicketBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!json.isJsonObject()) {
            return null;
        }
        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("action") && jsonObject.get("action").isJsonPrimitive()) {
            String action = jsonObject.get("action").getAsString();

            // Any of these three exact, case-sensitive values selects the same class; the action
            // string does not change how the object is read.
            if (action.equals("PRODUCT_TICKEOS_REBUY") || action.equals("PRODUCT_TICKEOS_CREATE_FAVORITE") || action.equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.d0.TickeosProductTicket.class);
            } else if (action.equals("PRODUCT_EXTERNAL_REBUY") || action.equals("PRODUCT_EXTERNAL_CREATE_FAVORITE") || action.equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.d0.ExternalProductTicket.class);
            }
        }

        return null;
    }

    @Override
    public JsonElement serialize(de.rendavia.mticket.model.ticket.d0.ProductTicketBase src, Type typeOfSrc, JsonSerializationContext context) {
        // The concrete class, not typeOfSrc, is passed, so the context looks up the adapter for
        // that class instead of the one for the base type.
        if (src instanceof de.rendavia.mticket.model.ticket.d0.TickeosProductTicket) {
            return context.serialize(src, de.rendavia.mticket.model.ticket.d0.TickeosProductTicket.class);
        } else if (src instanceof de.rendavia.mticket.model.ticket.d0.ExternalProductTicket) {
            return context.serialize(src, de.rendavia.mticket.model.ticket.d0.ExternalProductTicket.class);
        }

        // A subclass other than the two checked above is written as JSON null, so its data is lost
        // on output.
        return JsonNull.INSTANCE;
    }
}
