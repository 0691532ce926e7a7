package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.fields.IconField;
import de.rendavia.mticket.fields.TextField;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "display": text only, with an icon when the content names an icon resource.
 */
public class DisplayFieldType extends FieldType {

    public DisplayFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public ViewType createViewType() {
        if (!GsonProvider.isJsonNull(layoutFieldView.getFieldModel().getContent().get("icon_resource_identifier"))) {
            return new IconField(layoutFieldView);
        }
        return new TextField(layoutFieldView);
    }
}
