package de.rendavia.mticket.request.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model of the body of a {@link StoragePutRequest} for a single item: its key and value.
 */
public class StorageItemPutRequestBody {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("value")
    @Expose
    private String value;

    public StorageItemPutRequestBody(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
