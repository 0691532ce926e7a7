package de.rendavia.mticket.layoutfields.fields;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * A sub product field whose selection decides the zones the product's zone field asks for.
 */
public interface ZoneViewType {

    void setZoneListener(LayoutFieldView.ZoneListener listener);
}
