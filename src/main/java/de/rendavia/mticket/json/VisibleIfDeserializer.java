/*
 * Turns a visible_if JSON object into a visibility controller for one field, chosen by its "type"
 * string. The type "always" gives an AlwaysVisibleField and "never" a HiddenField. "on_demand"
 * returns the field's own on-demand visibility, and "condition" builds a PatternFieldController
 * from the "pattern" and "field" strings. An unknown type is logged and yields null, as do a
 * non-object value and a missing or non-primitive "type". The ViewType is fixed when the
 * deserializer is built, so each field needs its own instance.
 */
package de.rendavia.mticket.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.ui.form.field.AlwaysVisibleField;
import de.rendavia.mticket.ui.form.field.HiddenField;
import de.rendavia.mticket.ui.form.field.PatternFieldController;

import java.lang.reflect.Type;

/**
 * Deserializes different types of visible_if json-field.
 */
public class VisibleIfDeserializer implements JsonDeserializer {
    /**
     * Actual field.
     */
    private ViewType viewType;

    /**
     * Constructor with arguments.
     * @param viewType is th actual field.
     */
    public VisibleIfDeserializer(final ViewType viewType) {
        // Rejecting null here means every controller built in deserialize is tied to a real field.
        if (viewType == null) {
            throw new IllegalArgumentException("viewType can not be null");
        }
        this.viewType = viewType;

    }


    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Stays null on every path that does not return early, so null is the result for all
        // unrecognised input.
        Object result = null;
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                String type = jsonObject.get("type").getAsString();
                if ("always".equals(type)) {
                    return new AlwaysVisibleField(viewType);
                } else if ("never".equals(type)) {
                    return new HiddenField(viewType);
                } else if ("on_demand".equals(type)) {
                    return viewType.getOnDemandVisibility();
                } else if ("condition".equals(type)) {
                    // Both "pattern" and "field" must be present; if either is missing, get
                    // returns null and getAsString throws a NullPointerException out of this
                    // method.
                    String patternLine = jsonObject.get("pattern").getAsString();
                    String patternSyntax = jsonObject.get("field").getAsString();
                    return new PatternFieldController(viewType, AppUtils.compilePhpPattern(patternLine), patternSyntax);
                } else {
                    // Unknown types are only logged, not thrown, so parsing of the surrounding
                    // document continues.
                    LogCat.e("VisibleIfDeserializer", "deserialize: unkown type=" + type);
                }
            }
        }
        return result;
    }
}
