package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.fields.DefaultField;
import de.rendavia.mticket.fields.HeadlineDisplayField;
import de.rendavia.mticket.fields.IconField;
import de.rendavia.mticket.fields.LinkField;
import de.rendavia.mticket.fields.TextField;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "display": text only, with an icon when the content names an icon resource; a
 * link, headline or plain label and value by the content's "type" ("link", "headline",
 * "default").
 */
public class DisplayFieldType extends FieldType {

    public DisplayFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public ViewType createViewType() {
        String inputType = getInputType();
        if ("link".equals(inputType)) {
            return new LinkField(layoutFieldView);
        } else if ("headline".equals(inputType)) {
            return new HeadlineDisplayField(layoutFieldView);
        } else if ("default".equals(inputType)) {
            return new DefaultField(layoutFieldView);
        }
        if (!GsonProvider.isJsonNull(layoutFieldView.getFieldModel().getContent().get("icon_resource_identifier"))) {
            return new IconField(layoutFieldView);
        }
        return new TextField(layoutFieldView);
    }
}
