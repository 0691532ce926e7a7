package options;

/**
 * Which searches a request screen offers: its search mode (1 is a trip search).
 */
public class SearchOptions {
    public static final int MODE_TRIP = 1;

    public final int mode;

    public SearchOptions(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
