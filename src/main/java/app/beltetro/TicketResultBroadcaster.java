/*
 * Signals the end of a ticket fetch started by BelteTroBridge.fetchTicket by sending a local
 * TICKET_FETCH_RESULT broadcast through the bridge's activity. The intent carries no extras, so
 * receivers learn only that a fetch finished, not which ticket.
 */
package app.beltetro;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TicketResultBroadcaster implements Function0<Unit> {
    public final BelteTroBridge bridge;

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        BelteTroBridge belteTroBridge = this.bridge;
        Objects.requireNonNull(belteTroBridge);
        Intent intent = new Intent();
        intent.setAction("TICKET_FETCH_RESULT");
        LocalBroadcastManager.getInstance(belteTroBridge.activity).sendBroadcast(intent);
        return Unit.INSTANCE;
    }

    public TicketResultBroadcaster(BelteTroBridge belteTroBridge) {
        this.bridge = belteTroBridge;
    }
}
