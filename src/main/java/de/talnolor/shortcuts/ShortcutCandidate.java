package de.talnolor.shortcuts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.UUID;

/**
 * A row of the ShortcutCandidate table: something the user opened that may become a launcher
 * shortcut. Type and key identify what was opened; the system id is the launcher shortcut id.
 */
public class ShortcutCandidate {

    @NonNull
    private final String systemId;
    private final ShortcutType type;
    private final String key;
    @Nullable
    private String payload;
    private boolean registered;
    private int priority;
    @Nullable
    private Date lastUsage;

    public ShortcutCandidate(@NonNull String systemId, ShortcutType type, String key) {
        this.systemId = systemId;
        this.type = type;
        this.key = key;
    }

    /**
     * A new candidate with a fresh system id.
     */
    public ShortcutCandidate(ShortcutType type, String key) {
        this(UUID.randomUUID().toString(), type, key);
    }

    @NonNull
    public String getSystemId() {
        return systemId;
    }

    public ShortcutType getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    public void setPayload(@Nullable String payload) {
        this.payload = payload;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Nullable
    public Date getLastUsage() {
        return lastUsage;
    }

    public void setLastUsage(@Nullable Date lastUsage) {
        this.lastUsage = lastUsage;
    }
}
