/*
 * Lets DiffUtil compare two emergency contact lists. Rows count as the same contact when their
 * uids match. They count as unchanged when the name, the phone number and the bitmap storage id
 * all match.
 */
package app.emergencycontact;

import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

public class EmergencyContactDiffCallback extends DiffUtil.Callback {
    public List<EmergencyContact> oldList;
    public List<EmergencyContact> newList;

    public EmergencyContactDiffCallback(List<EmergencyContact> oldList, List<EmergencyContact> emergencyContacts) {
        this.oldList = oldList;
        this.newList = emergencyContacts;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty. The item checks below only run for positions within these
        // sizes.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is decided by uid alone, so an edited contact with the same uid is treated as
        // an update, not a removal and insertion.
        return oldList.get(oldItemPosition).getUid() == newList.get(newItemPosition).getUid();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        EmergencyContact oldContact = oldList.get(oldItemPosition);
        EmergencyContact newContact = newList.get(newItemPosition);

        // Names and phone numbers are compared by character content and must not be null. A change
        // to any of the three values marks the row as changed.
        return oldContact.getName().contentEquals(newContact.getName())
                && oldContact.getPhoneNumber().contentEquals(newContact.getPhoneNumber())
                && oldContact.getBitmapStorageId() == newContact.getBitmapStorageId();
    }
}
