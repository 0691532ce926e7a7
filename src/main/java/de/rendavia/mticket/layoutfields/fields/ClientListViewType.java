package de.rendavia.mticket.layoutfields.fields;

import de.rendavia.mticket.layoutfields.ClientListRenderer;

/**
 * A field that shows a nested list of fields, rendered by its own renderer (null while none is
 * built).
 */
public interface ClientListViewType {

    ClientListRenderer getRenderer();
}
