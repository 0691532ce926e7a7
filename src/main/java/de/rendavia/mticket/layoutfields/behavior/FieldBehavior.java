package de.rendavia.mticket.layoutfields.behavior;

import com.google.gson.JsonObject;

import de.rendavia.mticket.fields.ViewType;

/**
 * Extra behaviour a field can be given: what it writes into the form JSON and what a tap on it
 * does.
 */
public interface FieldBehavior {

    void putJsonValue(ViewType viewType, JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites);

    void onViewClick(ViewType viewType);
}
