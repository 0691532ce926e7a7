package maplayers;

import app.map.NetworkMap;

/**
 * The list of map layer items (e.g. network maps) of a map screen.
 */
public final class ItemAdapter {

    private ItemAdapter() {
    }

    /**
     * Gets told which network map was chosen.
     */
    public interface ItemListener {
        void showNetworkMap(NetworkMap map);
    }
}
