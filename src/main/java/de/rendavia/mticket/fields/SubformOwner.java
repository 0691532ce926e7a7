package de.rendavia.mticket.fields;

import de.rendavia.mticket.layoutfields.ClientListRenderer;

/**
 * A field that shows a nested form of its own (a sub product's fields).
 */
public interface SubformOwner {

    ClientListRenderer getSubform();
}
