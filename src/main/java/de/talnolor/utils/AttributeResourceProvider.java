package de.talnolor.utils;

import android.content.Context;

import app.data.JourneyAttribute;

/**
 * The text and icon of a journey attribute (e.g. "wheelchair accessible"). The icon is the
 * drawable named "haf_attr_" plus the attribute code in lower case.
 */
public class AttributeResourceProvider {

    public final Context context;
    public final JourneyAttribute attribute;

    public AttributeResourceProvider(Context context, JourneyAttribute attribute) {
        this.context = context;
        this.attribute = attribute;
    }

    public String getText() {
        if (attribute.getText() != null && !attribute.getText().isEmpty()) {
            return attribute.getText();
        }
        return attribute.getCode();
    }

    public String getIconName() {
        return "haf_attr_" + String.valueOf(attribute.getCode()).toLowerCase(java.util.Locale.ROOT);
    }

    public boolean hasAttributeIcon() {
        return GraphicUtils.getDrawableId(context, getIconName()) != 0;
    }
}
