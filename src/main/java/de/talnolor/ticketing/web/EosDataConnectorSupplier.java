package de.talnolor.ticketing.web;

import eos.TicketingServices;

import de.talnolor.ticketing.TicketEosConnector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the EOS shop connector if it is available.
 */
public final class EosDataConnectorSupplier extends Lambda<Object> implements Function0<Object> {
    /** Singleton instance. */
    public static final EosDataConnectorSupplier INSTANCE = new EosDataConnectorSupplier();

    public EosDataConnectorSupplier() {
        super(0);
    }

    /**
     * Returns the connector only while TicketingServices.isEnabled(3) holds, otherwise null, so
     * callers must handle null.
     */
    @Override
    public Object invoke() {
        return TicketingServices.isEnabled(3)
                ? TicketingServices.get(TicketEosConnector.class) : null;
    }
}
