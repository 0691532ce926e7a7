/*
 * Holds one emergency contact: its uid, name, phone number, the id its photo is stored under and
 * an in-memory drawable. Equality rests on uid, name and number only.
 */
package de.talnolor.emergencycontact.storage.room;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An emergency contact: name, phone number and, when known, the contact's photo (kept under
 * bitmapStorageId, 0 for none).
 */
public class EmergencyContact {

    public long uid;
    @NonNull
    public String name;
    @NonNull
    public String phoneNumber;
    public long bitmapStorageId;
    /**
     * Marked transient, so Java serialization skips the drawable.
     */
    @Nullable
    public transient Drawable drawable;

    public EmergencyContact(long uid, @NonNull String name, @NonNull String phoneNumber) {
        this.uid = uid;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public long getUid() {
        return uid;
    }

    public long getBitmapStorageId() {
        return bitmapStorageId;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(@Nullable Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EmergencyContact)) {
            return false;
        }
        EmergencyContact other = (EmergencyContact) o;
        return uid == other.uid && name.equals(other.name) && phoneNumber.equals(other.phoneNumber);
    }

    @Override
    public int hashCode() {
        // The uid is cast to int before it is multiplied, so uid 2 gives 62 plus the number's
        // hash. Equal contacts share uid and number, so their hashes match.
        return (int) uid * 31 + phoneNumber.hashCode();
    }
}
