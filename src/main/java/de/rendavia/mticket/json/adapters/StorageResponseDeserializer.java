/*
 * Reads a storage response in one of three shapes. A "storages" array gives a list of Storage, and
 * an "errors" array gives a list of StorageError. Otherwise the root object itself is read as a
 * single Storage. "storages" is checked first, so when both keys exist the errors are ignored.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageError;
import de.rendavia.mticket.model.storage.StorageResult;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;

/**
 * Deserializes responses from storages.
 */
public class StorageResponseDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // A non-object response makes getAsJsonObject throw IllegalStateException.
        JsonObject root = json.getAsJsonObject();

        StorageResult storageResult;
        if (root.has("storages")) {
            Storage[] storages = context.deserialize(root.getAsJsonArray("storages"), Storage[].class);
            // Only one side of the result is set; the other is passed as null.
            storageResult = new StorageResult(Arrays.asList(storages), null);
        } else if (root.has("errors")) {
            StorageError[] storageErrors = context.deserialize(root.getAsJsonArray("errors"), StorageError[].class);
            storageResult = new StorageResult(null, Arrays.asList(storageErrors));
        } else {
            Storage storage = context.deserialize(root, Storage.class);
            storageResult = new StorageResult(Collections.singletonList(storage), null);
        }

        return storageResult;
    }
}
