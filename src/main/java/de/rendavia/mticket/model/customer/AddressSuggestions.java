/*
 * Holds a titled, described list of address options. There are no setters or constructor
 * arguments, so the fields stay null unless a JSON mapper sets them by reflection.
 */
package de.rendavia.mticket.model.customer;

import java.util.List;

public class AddressSuggestions {
    private List<AddressOption> options;
    private String title;
    private String description;

    public List<AddressOption> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
