/*
 * Declares no methods, so implementing it adds no behaviour to a type.
 */
package de.rendavia.mticket.buyticket.productlist;

public interface ProductSelectionListener {
}
