/*
 * Specialises the autocomplete field for LocationPoint results and keeps an optional list of extra
 * points supplied by the caller.
 */
package de.rendavia.mticket.view.edittext.autocomplete.location;

import de.rendavia.mticket.view.edittext.autocomplete.AutoCompleteEditText;

import haf.LocationPoint;

import java.util.ArrayList;
import java.util.List;

public class LocationAutoCompleteEditText extends AutoCompleteEditText<LocationPoint, Object> {

    public List<LocationPoint> additionalPoints;

    public void setAdditionalPoints(List<LocationPoint> additionalPoints) {
        this.additionalPoints = additionalPoints;
        List<LocationPoint> allResults = new ArrayList<>();

        // Removing the extra points before inserting them at index 0 keeps them first in the
        // combined list and without duplicates.
        if (this.additionalPoints != null) {
            allResults.removeAll(this.additionalPoints);
            allResults.addAll(0, this.additionalPoints);
        }
        throw null;
    }

    public void setOnInvalidResponseListener(InvalidResponseListener invalidResponseListener) {
    }

    @Override
    public final boolean isInputHandled(CharSequence s) {
        s.toString();
        throw null;
    }

    @Override
    public final void prepareSearch() {
    }

    public interface InvalidResponseListener {
    }
}
