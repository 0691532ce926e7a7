package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.TickeosActivity;

/**
 * Hook of the host app that sells external products. Receivers are asked in registration order
 * until one opens the product.
 */
public interface ExternalProductReceiver {

    /**
     * @return true when this receiver opened the product
     */
    boolean onProductSelected(TickeosActivity activity, String filterString, String extras);
}
