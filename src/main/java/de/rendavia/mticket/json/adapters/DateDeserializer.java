/*
 * Parses a date either from a string in the configured pattern or from a number taken as epoch
 * milliseconds. The time zone comes from the active backend when there is one. If getActiveBackend
 * throws IllegalStateException, the error is logged and the format keeps its default time zone.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Deserializes date field.
 */
public class DateDeserializer implements JsonDeserializer {
    private DateFormat dateFormat;

    public DateDeserializer(String dateFormat) {
        // The English locale makes month and day names in the pattern parse the same way whatever
        // locale the device uses.
        this.dateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

        // Set timezone from active backend first, timezone from device otherwise
        try {
            this.dateFormat.setTimeZone(BackendRegistry.getActiveBackend().getTimeZone());
        } catch (IllegalStateException e) {
            LogCat.e("DateDeserializer", e.getMessage());
        }
    }

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        try {
            Date date = null;
            if (json.isJsonPrimitive()) {
                JsonPrimitive primitive = json.getAsJsonPrimitive();
                if (primitive.isString()) {
                    // A string that does not match the pattern throws ParseException, which is
                    // logged below and gives null.
                    date = dateFormat.parse(primitive.getAsString());
                } else if (primitive.isNumber()) {
                    // A number is read as milliseconds since the epoch, so 0 gives 1970-01-01
                    // 00:00 UTC and 86400000 one day later.
                    date = new Date(primitive.getAsLong());
                }
            }
            // Remains null for objects, arrays, JSON null and boolean primitives.
            return date;
        } catch (ParseException e) {
            LogCat.e("DateDeserializer", "deserialize " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return null;
    }
}
