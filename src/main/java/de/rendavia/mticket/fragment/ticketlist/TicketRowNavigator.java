/*
 * Callback the list host implements so that row options can open a receipt, a regular product
 * screen or an external product screen.
 */
package de.rendavia.mticket.fragment.ticketlist;

import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;

public interface TicketRowNavigator {
    void openReceipt(ReceiptFragment receiptFragment);

    void openProduct(ProductFragment productFragment);

    void openExternalProduct(ExternalProductFragment externalFragment);
}
