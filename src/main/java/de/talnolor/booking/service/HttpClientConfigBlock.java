/*
 * Wraps a caller's configuration block for a Ktor HttpClientConfig: invoke casts its argument to
 * HttpClientConfig, hands JsonFeature.e and JsonFeatureConfigBlock.INSTANCE to the config's b
 * method, then runs the wrapped configBlock on that same config, so the caller's block always runs
 * second.
 */
package de.talnolor.booking.service;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.features.json.JsonFeature;

import nh.t_2;

import xh.l_2;

import yh.m_2;

public final class HttpClientConfigBlock extends m_2 implements l_2 {
    public final l_2 $configBlock;

    public HttpClientConfigBlock(l_2 configBlock) {
        super(1);
        this.$configBlock = configBlock;
    }

    @Override
    public Object invoke(Object obj) {
        HttpClientConfig httpClientConfig = (HttpClientConfig) obj;
        yh.l_2.e(httpClientConfig, "$receiver");
        httpClientConfig.b(JsonFeature.e, JsonFeatureConfigBlock.INSTANCE);
        this.$configBlock.invoke(httpClientConfig);
        return t_2.a;
    }
}
