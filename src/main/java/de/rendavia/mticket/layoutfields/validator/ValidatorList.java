package de.rendavia.mticket.layoutfields.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * The validators of a field, in the order they run, with lookups by validator class.
 */
public class ValidatorList extends ArrayList<Validator> {

    /**
     * Index of the first validator of exactly this class, -1 if there is none.
     */
    public int indexOfType(Class<? extends Validator> type) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getClass() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The validators that are instances of the given class, in order.
     */
    public <T extends Validator> List<T> ofType(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Validator validator : this) {
            if (type.isInstance(validator)) {
                result.add(type.cast(validator));
            }
        }
        return result;
    }
}
