package de.talnolor.emergencycontact.storage.room;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An emergency contact: name, phone number and, when known, the contact's photo.
 */
public class EmergencyContact {

    public long id;
    @NonNull
    public String name;
    @NonNull
    public String phoneNumber;
    @Nullable
    public transient Drawable drawable;

    public EmergencyContact(long id, @NonNull String name, @NonNull String phoneNumber) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public long getId() {
        return id;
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
        return id == other.id && name.equals(other.name) && phoneNumber.equals(other.phoneNumber);
    }

    @Override
    public int hashCode() {
        return (int) id * 31 + phoneNumber.hashCode();
    }
}
