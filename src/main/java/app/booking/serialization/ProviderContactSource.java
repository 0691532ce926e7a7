/*
 * Implemented by objects that can hand out a ProviderContact.
 */
package app.booking.serialization;

import de.talnolor.booking.service.ProviderContact;

public interface ProviderContactSource {
    ProviderContact getProviderContact();
}
