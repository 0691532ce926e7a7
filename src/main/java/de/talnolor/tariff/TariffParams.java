package de.talnolor.tariff;

import androidx.annotation.Nullable;

import app.data.Connection;
import de.talnolor.data.Journey;
import quickwalk.QuickWalkRequest;
import screen.BackDispatcher;

/**
 * What a tariff list belongs to: the screen showing it, and the connection or journey and request
 * whose fares it shows.
 */
public class TariffParams {
    public final BackDispatcher screen;
    @Nullable
    public final Connection connection;
    @Nullable
    public final Journey journey;
    @Nullable
    public final QuickWalkRequest request;

    public TariffParams(BackDispatcher screen, @Nullable Connection connection, @Nullable Journey journey, @Nullable QuickWalkRequest request) {
        this.screen = screen;
        this.connection = connection;
        this.journey = journey;
        this.request = request;
    }
}
