/*
 * An IntFilter accepting values strictly above threshold; threshold 5 accepts 6 but rejects 5.
 */
package prefs;

public final class GreaterThanFilter implements IntFilter {
    public final int threshold;

    public GreaterThanFilter(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean accept(int value) {
        return value > threshold;
    }
}
