package de.rendavia.mticket;

/**
 * Product data of a purchased ticket with its product and level identifiers.
 */
public interface TICKeosMobileShopProductData extends TICKeosMobileShopBaseProductData {

    String getTMSComfortLevelIdentifier();

    String getTMSCustomerTypeIdentifier();

    String getTMSProductIdentifier();

    String getTMSProductOwnerIdentifier();

    String getTMSTariffLevelIdentifier();
}
