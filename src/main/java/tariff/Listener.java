package tariff;

import app.data.Connection;

/**
 * Told when the tariff button of a connection is clicked.
 */
public interface Listener {
    void onTariffClicked(Connection connection);
}
