package search;

/**
 * The outcome of a search and who receives it.
 */
public final class SearchFlow {

    private SearchFlow() {
    }

    /**
     * The found results, or the error message when the search failed.
     */
    public static final class Outcome {
        public final Object results;
        public final String errorMessage;

        public Outcome(Object results, String errorMessage) {
            this.results = results;
            this.errorMessage = errorMessage;
        }
    }

    public interface Listener {
        /**
         * @param fromCache whether the results come from the cache rather than a new search
         */
        void onOutcome(boolean fromCache, Outcome outcome);
    }
}
