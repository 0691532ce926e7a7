/*
 * Gson deserializer for ticket elements that reads the "type" string of a JSON object, maps it to
 * one concrete element class, and reads the whole object as that class. Most branches go through
 * the caller's context, so the caller's Gson configuration applies to them. "inherit" builds an
 * empty element without reading any other fields, and "animated_image" builds its own Gson
 * instance. Non-object input, a missing or non-primitive "type", and any unmatched value all
 * return null, so callers get null for element kinds not listed here.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.ticket.GradientColorElement;
import de.rendavia.mticket.model.ticket.ImageElement;
import de.rendavia.mticket.model.ticket.AnimatedImageElement;
import de.rendavia.mticket.model.ticket.GyroscopeImageElement;
import de.rendavia.mticket.model.ticket.InheritElement;
import de.rendavia.mticket.model.ticket.SecurityDotsElement;
import de.rendavia.mticket.model.ticket.TextElement;

import java.lang.reflect.Type;

public class ElementTypeAdapter implements JsonDeserializer<de.rendavia.mticket.model.ticket.TicketElement> {

    public de.rendavia.mticket.model.ticket.TicketElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!json.isJsonObject()) {
            return null;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
            String type = jsonObject.get("type").getAsString();

            if (type.equals("inherit")) {
                // No other property of the JSON object is read for this type; every field of the
                // element keeps its constructor default.
                return new InheritElement();
            } else if (type.equals("text")) {
                return context.deserialize(json, TextElement.class);
            } else if (type.equals("color")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.ColorElement.class);
            } else if (type.equals("gradient_color")) {
                return context.deserialize(json, GradientColorElement.class);
            } else if (type.equals("analog_clock")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.AnalogClockElement.class);
            } else if (type.equals("image")) {
                return context.deserialize(json, ImageElement.class);
            } else if (type.equals("animated_image")) {
                // Animated images carry barcodes, which need their own polymorphic adapter
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(de.rendavia.mticket.model.ticket.Barcode.class, new BarcodeTypeAdapter());
                return builder.create().fromJson(json, AnimatedImageElement.class);
            } else if (type.equals("countdown_security_method")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.CountdownSecurityMethod.class);
            } else if (type.equals("countup_security_method")) {
                return context.deserialize(json, de.rendavia.mticket.model.ticket.CountupSecurityMethod.class);
            } else if (type.equals("security_dots")) {
                return context.deserialize(json, SecurityDotsElement.class);
            } else if (type.equals("gyroscope_image")) {
                return context.deserialize(json, GyroscopeImageElement.class);
            }
        }

        return null;
    }
}
