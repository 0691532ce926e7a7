/*
 * Chooses the wallet payment class from the "type" member: "MobilePay" gives MobilePay and
 * "GooglePay" gives GooglePay. Matching is exact and case-sensitive. Anything else, a missing or
 * non-primitive type, or a non-object input returns null.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.data.payment.method.GooglePay;
import de.rendavia.mticket.data.payment.method.MobilePay;
import de.rendavia.mticket.data.payment.method.WalletPayment;

import java.lang.reflect.Type;

/**
 * Deserializes wallets.
 */
public class WalletDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Stays null unless one of the two type strings matches exactly.
        WalletPayment payment = null;
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                String type = jsonObject.get("type").getAsString();
                if (type.equals("MobilePay")) {
                    payment = context.deserialize(json, MobilePay.class);
                } else if (type.equals("GooglePay")) {
                    payment = context.deserialize(json, GooglePay.class);
                }
            }
        }
        return payment;
    }
}
