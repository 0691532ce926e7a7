package de.rendavia.mticket.data;

import java.util.LinkedHashMap;

/**
 * Summary of a filled product form: the product name and the shown field values in form order.
 * Favorites store it as JSON.
 */
public class FormDataResult {

    private String product_name;
    private LinkedHashMap<String, String> form_data;

    public FormDataResult(String productName, LinkedHashMap<String, String> formData) {
        this.product_name = productName;
        this.form_data = formData;
    }

    public LinkedHashMap<String, String> getValues() {
        return form_data;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }
}
