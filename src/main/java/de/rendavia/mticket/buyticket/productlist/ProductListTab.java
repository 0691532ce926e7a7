/*
 * Names the two product list tabs, each carrying an int value printed in ProductTabsAdapter's
 * error text.
 */
package de.rendavia.mticket.buyticket.productlist;

public enum ProductListTab {
    PRODUCTS(0),
    FAVORITES(1);

    private final int value;

    ProductListTab(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
