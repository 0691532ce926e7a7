/*
 * Turns a JSON object of unknown fields into a ParamMap through JsonMapConverter. JSON null gives
 * null. Arrays and primitives are rejected.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.data.ParamMap;
import de.rendavia.mticket.json.JsonMapConverter;

import java.lang.reflect.Type;

//helper class for parsing unknown types to a map
public class DynamicMapDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return null;
        } else if (json.isJsonObject()) {
            return JsonMapConverter.fillMap(json.getAsJsonObject(), new ParamMap());
        } else {
            // The exception carries the offending JSON in its message and is not caught here, so
            // it propagates to the caller.
            throw new JsonParseException("Expected object, found " + json);
        }
    }
}
