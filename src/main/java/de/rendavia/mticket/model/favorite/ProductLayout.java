package de.rendavia.mticket.model.favorite;

import de.rendavia.mticket.favorite.ProductIdentifier;

/**
 * A product with a purchase form: its identifier and the name that tickets of it match.
 */
public interface ProductLayout {

    ProductIdentifier getProductIdentifier();

    String getTicketMatchingName();
}
