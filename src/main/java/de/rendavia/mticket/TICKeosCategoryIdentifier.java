package de.rendavia.mticket;

/**
 * Public identifier of a product category: its type and its id.
 */
public interface TICKeosCategoryIdentifier {

    String getIdentifier();

    String getType();
}
