/*
 * Result of a customer data check. It holds an error list, an optional message, a username and
 * password, and address suggestions. The has/is helpers turn null or empty fields into booleans,
 * so callers need no null checks of their own.
 */
package de.rendavia.mticket.model.customer;

import java.util.List;

public class CustomerValidation {
    private List<de.rendavia.mticket.model.validation.ValidationError> errors;

    private String username;

    private String password;

    private String message;

    private AddressSuggestions suggestions;

    public List<de.rendavia.mticket.model.validation.ValidationError> getErrors() {
        return this.errors;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean isAddressSuggestionOnly() {
        // This is true only for a non-null list with exactly one entry. For example, two errors,
        // one of them an address suggestion, still give false.
        boolean isAddressError = (this.errors != null && this.errors.size() > 0) && this.errors.size() == 1;
        if (isAddressError) {
            de.rendavia.mticket.model.validation.ValidationError error = this.errors.get(0);
            // The single error must also be non-null, carry the code "address_suggestion", and
            // come with at least one suggested option.
            isAddressError = error != null && "address_suggestion".equals(error.getCode()) && this.hasSuggestions();
        }
        return isAddressError;
    }

    public boolean hasSuggestions() {
        // This is false when the suggestions object, its option list, or both are missing, and
        // also when the list is empty.
        return this.suggestions != null && this.suggestions.getOptions() != null && this.suggestions.getOptions().size() > 0;
    }

    public AddressSuggestions getSuggestions() {
        return suggestions;
    }

    public boolean hasMessage() {
        return this.message != null && this.message.length() > 0;
    }

    public boolean hasErrors() {
        return this.errors != null && this.errors.size() > 0;
    }

    public String getMessage() {
        return this.message;
    }

    public String getUsername() {
        return this.username;
    }
}
