/*
 * Lightweight product description from ProductDataFactory.getSimpleProductData: the shared base
 * fields plus the identifier of a matching product preset.
 */
package de.rendavia.mticket.product;

import de.rendavia.mticket.TICKeosMobileShopSimpleProductData;

/**
 * Internal implementation of {@link TICKeosMobileShopSimpleProductData}.
 */
public class SimpleProductData extends BaseProductData implements TICKeosMobileShopSimpleProductData {

    private String identifier;

    @Override
    public String getTMSIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
