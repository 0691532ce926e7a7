package de.talnolor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The map configurations delivered by the server; stored as a whole in map_config.json.
 */
public class MapConfigs {
    public final List<Object> configs = new ArrayList<>();
}
