package de.rendavia.mticket;

/**
 * Product data of a purchased ticket identified by a stored preset.
 */
public interface TICKeosMobileShopSimpleProductData extends TICKeosMobileShopBaseProductData {

    String getTMSIdentifier();
}
