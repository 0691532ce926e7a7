package de.rendavia.mticket.fields;

import java.util.Map;

/**
 * A field that decides whether the personal fields of its block are filled in.
 */
public interface PersonalField {

    /**
     * Takes personal data (e.g. from a picked contact), keyed by field name.
     */
    void applyValues(Map<String, String> values, boolean update);

    void refreshState();

    boolean isUnchecked();
}
