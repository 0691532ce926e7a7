package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A stop with the fares sold there, in fare sets.
 */
public class HCIServiceResult_LocDetails extends HCIServiceResult {
    private List<HCIFareSet> fareSetL = new ArrayList<>();

    public List<HCIFareSet> getFareSetL() {
        return fareSetL;
    }

    /**
     * Fares that belong together, with a description and the address of their page.
     */
    public static class HCIFareSet {
        private String desc;
        private List<HCIFare> fareL = new ArrayList<>();
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public List<HCIFare> getFareL() {
            return fareL;
        }
    }

    public static class HCIFare {
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
