package prefs;

/**
 * Tests single ints. For example, GreaterThanFilter(3) accepts 4 but not 3.
 */
public interface IntFilter {

    /**
     * Checks if a given int value is accepted.
     *
     * @param i the value
     *
     * @return if the value is accepted according to the filter
     */
    boolean accept(int i);
}
