package app.options;

import java.util.Objects;

import requests.RequestState;

/**
 * Request options as edited on an options screen; two states are equal when they carry the same
 * products and option values.
 */
public class Tps96DecoderBaseRequestState extends RequestState {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tps96DecoderBaseRequestState)) return false;
        Tps96DecoderBaseRequestState that = (Tps96DecoderBaseRequestState) o;
        return Objects.equals(products, that.products) && optionValues.equals(that.optionValues);
    }

    @Override
    public int hashCode() {
        return Objects.hash(products, optionValues);
    }
}
