package de.talnolor.ticketing.web;

import eos.TicketingServices;

import de.talnolor.ticketing.TicketEosConnector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the EOS shop connector if it is available.
 */
public final class EosTicketConnectorSupplier extends Lambda<Object> implements Function0<Object> {
    /**
     * Singleton instance.
     */
    public static final EosTicketConnectorSupplier INSTANCE = new EosTicketConnectorSupplier();

    /**
     * The connector supplier for the authentication helper; returns null unless
     * TicketingServices.isEnabled(3) holds.
     */
    public EosTicketConnectorSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return TicketingServices.isEnabled(3)
                ? TicketingServices.get(TicketEosConnector.class) : null;
    }
}
