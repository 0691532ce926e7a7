package de.rendavia.mticket.layoutfields.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for lists of date validators.
 */
public final class DateValidators {

    private DateValidators() {
    }

    /**
     * The maximum validators (max true) or the minimum validators (max false), in order.
     */
    public static List<DateValidator> filterByFlag(List<DateValidator> validators, boolean max) {
        List<DateValidator> result = new ArrayList<>();
        for (DateValidator validator : validators) {
            if (validator.isMax() == max) {
                result.add(validator);
            }
        }
        return result;
    }
}
