package de.rendavia.mticket.model;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's manifest: the hashes of its current messages and products, by which a sync sees
 * whether they changed.
 */
public class AppConfig {

    @SerializedName("messages_hash")
    private String messagesHash;
    @SerializedName("products_hash")
    private String productsHash;

    public String getMessagesHash() {
        return messagesHash;
    }

    public String getProductsHash() {
        return productsHash;
    }
}
