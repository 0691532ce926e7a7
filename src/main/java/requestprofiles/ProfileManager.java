/*
 * Keeps request profiles in a named key-value store, each stored under its name as serialized
 * request text, and publishes the list and change events as live data. The shared instance is
 * created lazily. After each save or removal the list is read back from the store, so observers
 * always get the stored state rather than an edited copy. Removing a profile remembers it so that
 * one undo can save it again.
 */
package requestprofiles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.profile.ProfileRepository;

import de.talnolor.utils.livedata.Event;

import java.util.ArrayList;
import java.util.List;

import profiles.Profile;

import quickwalk.QuickWalkRequest;

import requests.RequestState;

import storage.CacheStore;
import storage.PreferencesStore;

/**
 * The saved request profiles, kept in the key-value store "requestprofiles" (name to request),
 * and the one in use. Changes are published as live data and as events.
 */
public final class ProfileManager implements ProfileRepository {

    /** What happened to a profile. */
    public enum ProfileEvent {
        SAVED, REMOVED, SELECTED
    }

    private static final String STORE = "requestprofiles";
    /**
     * Created on the first call to the synchronized getInstance, which returns the same object
     * after that.
     */
    private static ProfileManager instance;

    private final MutableLiveData<List<Profile>> profiles = new MutableLiveData<>();
    private final MutableLiveData<Event<ProfileEvent>> events = new MutableLiveData<>();
    @Nullable
    private Profile currentProfile;
    @Nullable
    private Profile lastRemoved;

    private ProfileManager() {
        // postValue is used, so the first list reaches observers later and the constructor can run
        // on any thread.
        profiles.postValue(load());
    }

    @NonNull
    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    private PreferencesStore store() {
        return (PreferencesStore) CacheStore.open(STORE);
    }

    /**
     * Only entries whose text parses to a QuickWalkRequest become profiles; unreadable text or
     * other request types are skipped. The order follows the store's keys.
     */
    private List<Profile> load() {
        List<Profile> list = new ArrayList<>();
        for (String name : store().keys()) {
            RequestState state = RequestState.parse(store().get(name));
            if (state instanceof QuickWalkRequest) {
                list.add(new Profile(name, (QuickWalkRequest) state));
            }
        }
        return list;
    }

    @NonNull
    public LiveData<List<Profile>> getProfiles() {
        return profiles;
    }

    @NonNull
    public LiveData<Event<ProfileEvent>> getProfileEvents() {
        return events;
    }

    /**
     * Returns the same stream as getProfileEvents.
     */
    @NonNull
    public LiveData<Event<ProfileEvent>> getEvents() {
        return events;
    }

    public boolean contains(@Nullable String name) {
        return name != null && store().contains(name);
    }

    /**
     * Stores the profile under its name; with notify the change is published as an event.
     */
    public void save(@NonNull Profile profile, boolean notify) {
        // The name is the key, so saving under a name already stored replaces that entry.
        store().put(profile.name, profile.request.serialize());
        profiles.postValue(load());
        if (notify) {
            events.postValue(new Event<>(ProfileEvent.SAVED));
        }
    }

    public void remove(@Nullable Profile profile) {
        if (profile == null) {
            return;
        }
        store().remove(profile.name);
        // Only the latest removal is remembered; a second removal replaces the first.
        lastRemoved = profile;
        // The current profile is matched by name, so a different object with the same name also
        // clears it.
        if (currentProfile != null && currentProfile.name.equals(profile.name)) {
            currentProfile = null;
        }
        profiles.postValue(load());
        events.postValue(new Event<>(ProfileEvent.REMOVED));
    }

    /**
     * Stores the last removed profile again.
     */
    public void undoRemove() {
        if (lastRemoved != null) {
            // save is called with notify, so an undo publishes SAVED. The current profile is not
            // restored, and clearing lastRemoved makes a second undo do nothing.
            save(lastRemoved, true);
            lastRemoved = null;
        }
    }

    public void select(@Nullable Profile profile) {
        setCurrentProfile(profile);
        // SELECTED is posted even when the profile is null.
        events.postValue(new Event<>(ProfileEvent.SELECTED));
    }

    @Nullable
    @Override
    public Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * Unlike select, this sets the profile without posting any event.
     */
    @Override
    public void setCurrentProfile(@Nullable Profile profile) {
        currentProfile = profile;
    }
}
