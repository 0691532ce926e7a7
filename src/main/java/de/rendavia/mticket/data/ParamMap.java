package de.rendavia.mticket.data;

import java.util.HashMap;

/**
 * Parameters of unknown shape read from JSON: names to strings, booleans, numbers, nested
 * ParamMaps or lists (see JsonMapConverter).
 */
public class ParamMap extends HashMap<String, Object> {
}
