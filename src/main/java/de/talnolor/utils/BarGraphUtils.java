package de.talnolor.utils;

import app.data.ConnectionList;

/**
 * Sizes shared by the bar graphs of a connection list, so that all rows use one scale.
 */
public final class BarGraphUtils {

    private BarGraphUtils() {
    }

    /**
     * The longest travel time of the list in minutes, 0 for none.
     */
    public static int getMaxRealDuration(ConnectionList list) {
        int max = 0;
        for (int i = 0; i < list.getConnectionCount(); i++) {
            max = Math.max(max, list.getConnection(i).getDuration());
        }
        return max;
    }

    /**
     * The most sections a connection of the list has.
     */
    public static int getMaxBarGraphSectionCount(ConnectionList list) {
        int max = 0;
        for (int i = 0; i < list.getConnectionCount(); i++) {
            max = Math.max(max, list.getConnection(i).getSectionCount());
        }
        return max;
    }
}
