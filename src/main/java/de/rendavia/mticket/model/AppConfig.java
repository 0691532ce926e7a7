package de.rendavia.mticket.model;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.auth.BackendServerConfig;

import java.util.List;

/**
 * The backend's manifest: the hashes of its current messages and products, by which a sync sees
 * whether they changed, and the TConnect servers a customer can sign in with.
 */
public class AppConfig {

    @SerializedName("messages_hash")
    private String messagesHash;
    @SerializedName("products_hash")
    private String productsHash;
    @SerializedName("tconnect_configs")
    private List<BackendServerConfig> tConnectConfigs;

    public String getMessagesHash() {
        return messagesHash;
    }

    public String getProductsHash() {
        return productsHash;
    }

    public List<BackendServerConfig> getTConnectConfigs() {
        return tConnectConfigs;
    }
}
