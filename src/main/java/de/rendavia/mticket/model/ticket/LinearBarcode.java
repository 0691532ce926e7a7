package de.rendavia.mticket.model.ticket;

/**
 * Animation parameters of type "linear".
 */
public class LinearBarcode extends Barcode {
}
