package app.data;

import androidx.annotation.Nullable;

import de.talnolor.data.Journey;
import de.talnolor.data.Product;

/**
 * A section of a connection that is a ride on a public transport journey; it is shown with the
 * journey's product signet.
 */
public interface ConnectionJourney extends Product {

    Journey getJourney();

    @Nullable
    ConnectionOperator getOperator();
}
