package de.rendavia.mticket;

/**
 * Name under which the form models reach the JSON parcel helpers of {@link AppUtils}
 * (writeJsonElement, readJsonElement).
 */
public class JsonParcelUtils extends AppUtils {
}
