package app.data;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The purchase fields for buying a ticket for a connection (from, to, date), filled by
 * {@link #init()}.
 */
public class PaymentFieldHost {

    @NonNull
    public final Connection connection;
    @NonNull
    public final Bundle fields = new Bundle();

    public PaymentFieldHost(@NonNull Connection connection) {
        this.connection = connection;
    }

    public void init() {
        fields.clear();
        if (connection.getDeparture() != null) {
            fields.putString("from", connection.getDeparture().getLocation().getName());
        }
        if (connection.getArrival() != null) {
            fields.putString("to", connection.getArrival().getLocation().getName());
        }
        if (connection.getDate() != null) {
            fields.putLong("date", connection.getDate().getMillis());
        }
    }
}
