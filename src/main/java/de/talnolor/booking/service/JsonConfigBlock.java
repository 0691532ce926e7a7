/*
 * Shared stateless block: invoke casts its argument to ui.c_2 and sets its field b to true and
 * field a to false. JsonFeatureConfigBlock passes this instance to o1.d_2.a.
 */
package de.talnolor.booking.service;

import nh.t_2;

import xh.l_2;

import yh.m_2;

public final class JsonConfigBlock extends m_2 implements l_2 {
    public static final JsonConfigBlock INSTANCE = new JsonConfigBlock();

    public JsonConfigBlock() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ui.c_2 builder = (ui.c_2) obj;
        yh.l_2.e(builder, "$receiver");
        builder.b = true;
        builder.a = false;
        return t_2.a;
    }
}
