package de.rendavia.mticket.sharedprefs;

/**
 * Told when the stored "dynamic content required" flag changes.
 */
public interface DynamicContentListener {

    void onDynamicContentRequiredChanged(boolean dynamicContentRequired);
}
