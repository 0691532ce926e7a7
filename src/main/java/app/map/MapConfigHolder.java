package app.map;

import app.data.DateAndTime;

/**
 * Something that carries a map configuration.
 */
public interface MapConfigHolder {

    DateAndTime getMapConfig();

    void setMapConfig(DateAndTime mapConfig);
}
