/*
 * Sorts history items for display. When both sides are FavoriteItem, non-favorites come before
 * favorites. Favorites are ordered newest arrival first, then latest departure first, then by
 * station names. Non-favorites are ordered earliest departure first, then earliest arrival, then
 * by station names. Each argument is cast to HistoryItem, so other types throw ClassCastException.
 * A pair where either side is not a FavoriteItem compares as equal.
 */
package app.favorites;

import app.data.Connection;

import de.talnolor.utils.comparison.AlphanumComparator;

import java.util.Comparator;

/**
 * Orders {@link FavoriteItem} history items by connection times and station names;
 * non-favorites come before favorites.
 */
public class ConnectionComparator implements Comparator {

    public final int compareDepartureTime(Connection leftConnObj, Connection rightConnObj) {
        // Compares the day count first and uses the departure time only within the same day. For
        // example, on the same day, departures 480 and 500 give -20, so the earlier one sorts
        // first. Only the sign of the result is meant to be used.
        int diffInTicks = leftConnObj.getDate().getDayCount()
                - rightConnObj.getDate().getDayCount();
        if (diffInTicks == 0) {
            diffInTicks = leftConnObj.getDeparture().getDepartureTime()
                    - rightConnObj.getDeparture().getDepartureTime();
        }
        return diffInTicks;
    }

    /** Sorts for arrival time of conn object
     */
    public final int compareArrivalTime(Connection leftConnObj, Connection rightConnObj) {
        // Each date is combined with its own arrival time before comparing, so arrivals on
        // different days still order correctly.
        return leftConnObj.getDate().withTime(leftConnObj.getArrival().getArrivalTime())
                .compareWith(rightConnObj.getDate().withTime(rightConnObj.getArrival().getArrivalTime()));
    }

    /** Sorts connection history objects alphabetically by from station first and then to station if from station is the same
     */
    public final int compareLocationNames(Connection leftConnObj, Connection rightConnObj) {
        String fromStringLeft = leftConnObj.getDeparture().getLocation().getName();
        String fromStringRight = rightConnObj.getDeparture().getLocation().getName();
        int returnValue = new AlphanumComparator().compare(fromStringLeft, fromStringRight);
        // The arrival station name is compared only when the departure station names tie.
        if (returnValue == 0) {
            String toStringLeft = leftConnObj.getArrival().getLocation().getName();
            String toStringRight = rightConnObj.getArrival().getLocation().getName();
            returnValue = new AlphanumComparator().compare(toStringLeft, toStringRight);
        }
        return returnValue;
    }

    @Override
    public int compare(Object objLeft, Object objRight) {
        int diffInTicks = 0;
        HistoryItem leftHistoryItem = (HistoryItem) objLeft;
        HistoryItem rightHistoryItem = (HistoryItem) objRight;
        // If either side is not a FavoriteItem, the code falls through to 0 and leaves the pair in
        // place.
        if (leftHistoryItem instanceof FavoriteItem
                && rightHistoryItem instanceof FavoriteItem) {
            FavoriteItem leftFav = (FavoriteItem) leftHistoryItem;
            FavoriteItem rightFav = (FavoriteItem) rightHistoryItem;
            if (leftFav.isFavorite()) {
                if (rightFav.isFavorite()) {

                    Connection leftConnObj = leftFav.getData();
                    Connection rightConnObj = rightFav.getData();
                    // The result is negated, so among favorites the latest arrival (and then the
                    // latest departure) sorts first.
                    diffInTicks = -compareArrivalTime(leftConnObj, rightConnObj);
                    if (diffInTicks == 0) {
                        diffInTicks = -compareDepartureTime(leftConnObj, rightConnObj);
                    }
                    if (diffInTicks == 0) {
                        diffInTicks = compareLocationNames(leftConnObj, rightConnObj);
                    }
                }
                else {
                    diffInTicks = 1;
                }
            }
            else {
                if (rightFav.isFavorite()) {
                    diffInTicks = -1;
                }
                else {
                    Connection leftConnObj = leftFav.getData();
                    Connection rightConnObj = rightFav.getData();
                    diffInTicks = compareDepartureTime(leftConnObj, rightConnObj);
                    if (diffInTicks == 0) {
                        diffInTicks = compareArrivalTime(leftConnObj, rightConnObj);
                    }
                    if (diffInTicks == 0) {
                        diffInTicks = compareLocationNames(leftConnObj, rightConnObj);
                    }
                }
            }
        }
        else {
            diffInTicks = 0;
        }
        return diffInTicks;
    }
}
