/*
 * Shared stateless block that HttpClientConfigBlock passes alongside JsonFeature.e. invoke casts
 * its argument to JsonFeature.Config and stores in its field a a new KotlinxSerializer built from
 * o1.d_2.a called with JsonConfigBlock.INSTANCE, so each call creates a fresh serializer.
 */
package de.talnolor.booking.service;

import io.ktor.client.features.json.JsonFeature;
import io.ktor.client.features.json.serializer.KotlinxSerializer;

import nh.t_2;

import xh.l_2;

import yh.m_2;

public final class JsonFeatureConfigBlock extends m_2 implements l_2 {
    public static final JsonFeatureConfigBlock INSTANCE = new JsonFeatureConfigBlock();

    public JsonFeatureConfigBlock() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        JsonFeature.Config config = (JsonFeature.Config) obj;
        yh.l_2.e(config, "$receiver");
        config.a = new KotlinxSerializer(o1.d_2.a(null, JsonConfigBlock.INSTANCE, 1));
        return t_2.a;
    }
}
