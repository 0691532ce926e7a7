/*
 * Set-up block for Ktor's ResponseObserver.Config that keeps the BookingService it was built with.
 * On each invoke it creates a new ResponseHandlerBlock from this block and stores it in the
 * config's field a, replacing whatever was there.
 */
package de.talnolor.booking.service;

import io.ktor.client.features.observer.ResponseObserver;

import nh.t_2;

import xh.l_2;

import yh.m_2;

public final class ResponseObserverConfigBlock extends m_2 implements l_2 {
    public final BookingService $handler;

    public ResponseObserverConfigBlock(BookingService handler) {
        super(1);
        this.$handler = handler;
    }

    @Override
    public Object invoke(Object obj) {
        ResponseObserver.Config config = (ResponseObserver.Config) obj;
        yh.l_2.e(config, "$receiver");
        ResponseHandlerBlock block = new ResponseHandlerBlock(this, null);
        yh.l_2.e(block, "block");
        config.a = block;
        return t_2.a;
    }
}
