package de.rendavia.mticket;

/**
 * Receiver of the entries loaded by {@link ReceiptLoadTask}.
 */
public interface ReceiptView {
}
