package de.rendavia.mticket.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Supplies the identifier the signed requests send as "Device-Identifier". The identifier is
 * created once per installation and kept in the app's preferences, so it is ready as soon as the
 * provider exists; listeners added later are told at once.
 */
public class DeviceIdentifierProvider {

    private static final String PREFS_NAME = "de.rendavia.mticket.identifier";
    private static final String KEY_IDENTIFIER = "device_identifier";

    private static DeviceIdentifierProvider instance;

    private final List<DeviceIdentifierListener> listeners = new ArrayList<>();
    private final String identifier;

    private DeviceIdentifierProvider(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_IDENTIFIER, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_IDENTIFIER, stored).apply();
        }
        identifier = stored;
    }

    public static synchronized DeviceIdentifierProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentifierProvider(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isReady() {
        return identifier != null;
    }

    public boolean hasIdentifier() {
        return isReady();
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * The client id of this installation; the same value as the identifier.
     */
    public String getClientId() {
        return identifier;
    }

    public synchronized void addListener(DeviceIdentifierListener listener) {
        if (isReady()) {
            listener.onDeviceIdentifierReady(identifier);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DeviceIdentifierListener listener) {
        listeners.remove(listener);
    }

    /**
     * Told once the identifier is available.
     */
    public interface DeviceIdentifierListener {

        void onDeviceIdentifierReady(String identifier);
    }
}
