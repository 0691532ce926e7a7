package de.rendavia.mticket;

/**
 * Name under which parts of the shop reach the parcel, URL and hash helpers of {@link AppUtils}
 * (parcel lists, JSON elements, query strings, ASCII URIs, SHA-1, AES, app name and version).
 */
public class ParcelUtils extends AppUtils {
}
