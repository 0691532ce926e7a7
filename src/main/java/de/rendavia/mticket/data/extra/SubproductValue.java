package de.rendavia.mticket.data.extra;

import com.google.gson.JsonObject;

/**
 * Extra value of type "subproduct": the values of a sub product given for the named field.
 */
public class SubproductValue implements ExtraValue {

    private String name;
    private JsonObject value;

    public String getName() {
        return name;
    }

    public JsonObject getValue() {
        return value;
    }
}
