/*
 * Chooses the payment method class from the "id" member. "mobile_pay" gives MobilePayMethod and
 * "google_pay" gives GooglePayMethod. Any other id falls back to the base AppInfo. A missing or
 * non-primitive id, or a non-object input, returns null.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.data.payment.method.AppInfo;
import de.rendavia.mticket.data.payment.method.GooglePayMethod;
import de.rendavia.mticket.data.payment.method.MobilePayMethod;

import java.lang.reflect.Type;

public class PaymentMethodDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        AppInfo paymentMethod = null;
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("id") && jsonObject.get("id").isJsonPrimitive()) {
                String id = jsonObject.get("id").getAsString();
                if (id.equals("mobile_pay")) {
                    paymentMethod = context.deserialize(json, MobilePayMethod.class);
                } else if (id.equals("google_pay")) {
                    paymentMethod = context.deserialize(json, GooglePayMethod.class);
                } else {
                    // Unknown ids still yield an AppInfo rather than null, so new methods are read
                    // with only the base fields.
                    paymentMethod = context.deserialize(json, AppInfo.class);
                }
            }
        }
        return paymentMethod;
    }
}
