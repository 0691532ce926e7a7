package app.map;

import app.data.Connection2;

/**
 * Something that carries a map configuration.
 */
public interface MapConfigHolder {

    Connection2 getMapConfig();

    void setMapConfig(Connection2 mapConfig);
}
