/*
 * Full product description handed out by ProductDataFactory.getProductData. It adds product,
 * tariff-level and comfort-level identifiers to the shared fields of BaseProductData. The factory
 * sets the product identifier from the catalog item, and the other two only when a matching sub
 * product is found. So those two may stay null.
 */
package de.rendavia.mticket.product;

import de.rendavia.mticket.TICKeosMobileShopProductData;

/**
 * Internal implementation of {@link TICKeosMobileShopProductData}.
 */
public class ProductData extends BaseProductData implements TICKeosMobileShopProductData {

    private String comfortLevelIdentifier;

    private String productIdentifier;

    private String tariffLevelIdentifier;

    @Override
    public String getTMSComfortLevelIdentifier() {
        return comfortLevelIdentifier;
    }

    /**
     * Customer type and product owner have no backing fields and always return null.
     */
    @Override
    public String getTMSCustomerTypeIdentifier() {
        return null;
    }

    @Override
    public String getTMSProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public String getTMSProductOwnerIdentifier() {
        return null;
    }

    @Override
    public String getTMSTariffLevelIdentifier() {
        return tariffLevelIdentifier;
    }

    public void setComfortLevelIdentifier(String comfortLevelIdentifier) {
        this.comfortLevelIdentifier = comfortLevelIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void setTariffLevelIdentifier(String tariffLevelIdentifier) {
        this.tariffLevelIdentifier = tariffLevelIdentifier;
    }
}
