package journey;

/**
 * One section of a route as the navigation sees it: individual sections (walks, bike rides and
 * the like) may carry their own routing data, which can be reloaded.
 */
public interface Section {

    boolean isIndividual();

    IndividualData getIndividualData();

    /**
     * Routing data of an individual section.
     */
    class IndividualData {
        public final boolean reloadable;

        public IndividualData(boolean reloadable) {
            this.reloadable = reloadable;
        }

        public boolean isReloadable() {
            return reloadable;
        }
    }
}
