package de.rendavia.mticket.sharedprefs;

/**
 * Told when a value of the shop preferences is written or removed through MobileShopPrefs.
 */
public interface OnPrefsChangedListener {

    void onPrefsChanged(MobileShopPrefKey key);
}
