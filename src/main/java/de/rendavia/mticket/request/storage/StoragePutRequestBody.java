/*
 * Holds the list of storages that StoragePutRequest serializes under the JSON key "storages".
 * Storages can be supplied as a list or as a single one, added later with setStorage, and looked
 * up by name. Equality and hash code depend only on that list.
 */
package de.rendavia.mticket.request.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.model.storage.Storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Model of request's body of {@link  StoragePutRequest}
 */
public class StoragePutRequestBody {

    @SerializedName("storages")
    @Expose
    private List<Storage> storages = new ArrayList<>();

    /**
     * A null list leaves the empty default in place. A non-null list is kept itself, not copied,
     * so later setStorage calls add to the caller's list.
     */
    public StoragePutRequestBody(List<Storage> storageList) {
        if (storageList != null) {
            storages = storageList;
        }
    }

    public StoragePutRequestBody(Storage storage) {
        storages.add(storage);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || StoragePutRequestBody.class != object.getClass())
            return false;
        StoragePutRequestBody that = (StoragePutRequestBody) object;
        return Objects.equals(storages, that.storages);
    }

    /**
     * Returns the first storage whose name equals the argument, or null when none matches.
     */
    public Storage getStorage(String name) {
        for (Storage storage : storages) {
            if (storage.getName().equals(name)) {
                return storage;
            }
        }

        return null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(storages);
    }

    /**
     * Appends rather than replaces, so storages with the same name can coexist; getStorage then
     * returns the one added earliest.
     */
    public void setStorage(Storage storage) {
        this.storages.add(storage);
    }

    @Override
    public String toString() {
        return "StoragePutRequestBody{" +
                "item=" + storages +
                '}';
    }
}
