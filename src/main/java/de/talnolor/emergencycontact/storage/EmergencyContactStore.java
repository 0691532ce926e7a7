/*
 * Keeps the user's emergency contacts in a list that the constructor loads once from the key-value
 * store "emergencycontacts" and publishes through live data. save and delete change the list and
 * then call write. write stores every contact under indexed keys (id, name, number, photo, each
 * followed by its index), sets count and posts the list again. getInstance creates the single
 * instance lazily, and newId hands out uids for new contacts.
 */
package de.talnolor.emergencycontact.storage;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.utils.ReadOnlyList;

import java.util.ArrayList;
import java.util.List;

import storage.CacheStore;
import storage.Preferences;

/**
 * The user's emergency contacts, kept in the key-value store "emergencycontacts" and published as
 * live data.
 */
public final class EmergencyContactStore {

    private static final String STORE = "emergencycontacts";
    private static EmergencyContactStore instance;

    private final List<EmergencyContact> contacts = new ArrayList<>();
    private final MutableLiveData<ReadOnlyList<EmergencyContact>> liveContacts = new MutableLiveData<>();

    private EmergencyContactStore() {
        Preferences store = CacheStore.open(STORE);
        String count = store.get("count");
        int n = count != null ? Integer.parseInt(count) : 0;
        for (int i = 0; i < n; i++) {
            // Each stored id must be a number; a missing or malformed id makes parseLong throw
            // while the store is being built.
            EmergencyContact contact = new EmergencyContact(Long.parseLong(store.get("id" + i)), store.get("name" + i), store.get("number" + i));
            String photo = store.get("photo" + i);
            // A slot without a photo key gets 0, the value that means no photo.
            contact.bitmapStorageId = photo != null ? Long.parseLong(photo) : 0;
            contacts.add(contact);
        }
        // postValue delivers on the main thread later, so observers may not have the list yet when
        // the constructor returns.
        liveContacts.postValue(new ReadOnlyList<>(contacts));
    }

    @NonNull
    public static synchronized EmergencyContactStore getInstance() {
        if (instance == null) {
            instance = new EmergencyContactStore();
        }
        return instance;
    }

    @NonNull
    public LiveData<ReadOnlyList<EmergencyContact>> getContacts() {
        return liveContacts;
    }

    /**
     * Adds the contact, or replaces the one with the same id.
     */
    public synchronized void save(@NonNull EmergencyContact contact) {
        for (int i = 0; i < contacts.size(); i++) {
            // Contacts match by uid alone, so saving with a known uid replaces that contact in
            // place, name and number included.
            if (contacts.get(i).uid == contact.uid) {
                contacts.set(i, contact);
                write();
                return;
            }
        }
        contacts.add(contact);
        write();
    }

    public synchronized void delete(@NonNull EmergencyContact contact) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).uid == contact.uid) {
                contacts.remove(i);
                write();
                return;
            }
        }
    }

    /**
     * An id no stored contact has.
     */
    public synchronized long newId() {
        long id = 1;
        for (EmergencyContact contact : contacts) {
            // Returns one above the highest uid and never less than 1. With uids 3 and 7 it
            // returns 8; with no contacts it returns 1.
            id = Math.max(id, contact.uid + 1);
        }
        return id;
    }

    private void write() {
        Preferences store = CacheStore.open(STORE);
        for (int i = 0; i < contacts.size(); i++) {
            EmergencyContact contact = contacts.get(i);
            store.put("id" + i, String.valueOf(contact.uid));
            store.put("name" + i, contact.name);
            store.put("number" + i, contact.phoneNumber);
            store.put("photo" + i, String.valueOf(contact.bitmapStorageId));
        }
        store.put("count", String.valueOf(contacts.size()));
        liveContacts.postValue(new ReadOnlyList<>(contacts));
    }
}
