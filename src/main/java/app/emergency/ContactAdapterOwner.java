/*
 * Lets a contact entry reach back to the adapter that bound it.
 */
package app.emergency;

public class ContactAdapterOwner implements EmergencyContactEntry.Callback {
    public final EmergencyContactAdapter owner;

    public ContactAdapterOwner(EmergencyContactAdapter owner) {
        this.owner = owner;
    }
}
