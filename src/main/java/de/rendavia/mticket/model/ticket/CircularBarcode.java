package de.rendavia.mticket.model.ticket;

/**
 * Animation parameters of type "circular".
 */
public class CircularBarcode extends Barcode {
}
