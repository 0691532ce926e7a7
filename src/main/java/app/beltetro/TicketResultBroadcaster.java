package app.beltetro;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import nh.t_2;

import xh.a_2;

public final class TicketResultBroadcaster implements a_2 {
    public final BelteTroBridge bridge;

    @Override // xh.a_2
    public final Object invoke() {
        BelteTroBridge belteTroBridge = this.bridge;
        Objects.requireNonNull(belteTroBridge);
        Intent intent = new Intent();
        intent.setAction("TICKET_FETCH_RESULT");
        LocalBroadcastManager.getInstance(belteTroBridge.activity).sendBroadcast(intent);
        return t_2.a;
    }

    public TicketResultBroadcaster(BelteTroBridge belteTroBridge) {
        this.bridge = belteTroBridge;
    }
}
