/*
 * Holds one address option: a description and its parameter list. The list field is public, so it
 * can also be assigned directly.
 */
package de.rendavia.mticket.model.customer;

import java.util.List;

public class AddressOption {
    private String description;
    public List<OptionParameter> parameters;

    public String getDescription() {
        return this.description;
    }

    public List<OptionParameter> getParameters() {
        return this.parameters;
    }
}
