package de.rendavia.mticket.model.favorite.catalog.domain;

/**
 * What happens when a catalog product is tapped, e.g. the shop's own product or "PRODUCT_EXTERNAL",
 * with the parameters an external product needs.
 */
public class NextAction {

    private String action;
    private Params params;

    public String getAction() {
        return action;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Parameters of an external product: its name, the filter string handed to the integrating
     * app and free extras.
     */
    public static class Params {

        private String name;
        private String filter_string;
        private String extras;

        public String getName() {
            return name;
        }

        public String getFilterString() {
            return filter_string;
        }

        public String getExtras() {
            return extras;
        }
    }
}
